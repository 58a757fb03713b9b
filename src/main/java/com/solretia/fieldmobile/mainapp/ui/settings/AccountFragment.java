/*
 * Shows the account screen: the app name with its installed version, the signed-in user and
 * company, a list of the modules the user may use, and a button that opens a remove-account
 * confirmation dialog. onCreateView inflates the layout and keeps it in mMainLayout.
 * onActivityCreated runs after it and fills that layout through initUI and updateUI, so both
 * depend on the view already existing. Whether the confirmation dialog was open is saved with the
 * instance state and, after recreation, the dialog is reopened by clicking the button in code.
 * onDestroy drops the layout reference and closes any dialog the listener still holds.
 */
package com.solretia.fieldmobile.mainapp.ui.settings;

import android.content.pm.PackageManager;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.solretia.fieldmobile.mainapp.Module;
import com.solretia.fieldmobile.mainapp.R;
import com.solretia.fieldmobile.mainapp.UserPermissionsHandler_;
import com.solretia.fieldmobile.modulecommon.AuthenticationCredentials;
import com.solretia.fieldmobile.modulecommon.OverrideFonts;
import com.solretia.fieldmobile.modulecommon.preferences.UserPreferences;

import org.androidannotations.annotations.Bean;
import org.androidannotations.annotations.EFragment;

@EFragment
public class AccountFragment extends Fragment {

    public static AccountFragment newInstance() {
        return AccountFragment_.builder().build();
    }

    /**
     * Bundle key for whether the remove-account dialog was showing when state was saved.
     */
    private static final String SAVE_STATE_DIALOG_VISIBLE = "Main_Settings_Account_DialogVisible";

    private RelativeLayout mMainLayout;

    /**
     * Click handler for the remove-account button that also owns the dialog, so this fragment asks
     * it for visibility on save and tells it to cancel on destroy.
     */
    @Bean
    ButtonRemoveAccountOnClickListener mRemoveAccountOnClickListener;

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        initUI();

        // sync dialogs
        if (savedInstanceState != null && savedInstanceState.getBoolean(SAVE_STATE_DIALOG_VISIBLE)) {
            // Reopens the dialog through the same click path a user would take; this needs initUI
            // to have run first, because that is where the listener is attached to the button.
            mMainLayout.findViewById(R.id.btnRemoveAccount).performClick();
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mMainLayout = (RelativeLayout) inflater.inflate(R.layout.mainapp_fragment_account,
                container, false);

        OverrideFonts.overrideFonts(getActivity(), mMainLayout);

        return mMainLayout;
    }

    /**
     * Android calls this before onDestroy cancels the dialog, so a dialog open during a
     * configuration change is recorded as visible and can be restored.
     */
    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);

        // save dialog state
        outState.putBoolean(SAVE_STATE_DIALOG_VISIBLE, mRemoveAccountOnClickListener.isDialogVisible());
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        mMainLayout = null;
        mRemoveAccountOnClickListener.cancelDialog();
    }

    private void initUI() {
        UserPreferences userPrefs = UserPreferences.getInstance();
        AuthenticationCredentials authenticationCredentials =
                new AuthenticationCredentials(userPrefs.getAuthenticationDetails());

        TextView versionTV = (TextView) mMainLayout.findViewById(R.id.tv_fm_version);
        String app_ver;
        try {
            // versionName comes from the platform package manager; if the lookup fails, the stack
            // trace is printed and the version text keeps whatever the layout defines.
            app_ver = getActivity().getPackageManager().getPackageInfo(getActivity().getPackageName(), 0).versionName;
            versionTV.setText(getResources().getString(R.string.mainapp_app_name) + " v" + app_ver);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }

        ((TextView) mMainLayout.findViewById(R.id.tv_user_account))
                .setText(authenticationCredentials.getUserName());
        ((TextView) mMainLayout.findViewById(R.id.tv_company_account))
                .setText(authenticationCredentials.getCompany());

        ((Button) mMainLayout.findViewById(R.id.btnRemoveAccount)).setOnClickListener(
                mRemoveAccountOnClickListener);

        updateUI();
    }

    private void updateUI() {
        LinearLayout appListContainer = (LinearLayout) mMainLayout.findViewById(R.id.apps_list_container);
        // Clears earlier rows so that a second call to updateUI does not add each module twice.
        appListContainer.removeAllViewsInLayout();
        final UserPermissionsHandler_ userPermissionsHandler_ =
                UserPermissionsHandler_.getInstance_(getActivity());

        // One row per allowed module, in the order getAllowedModules returns them; an empty result
        // leaves the container empty.
        for (Module module : userPermissionsHandler_.getAllowedModules()) {
            // parent layout
            LinearLayout newLayout = new LinearLayout(getActivity());
            newLayout.setOrientation(LinearLayout.VERTICAL);
            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,
                    LinearLayout.LayoutParams.WRAP_CONTENT);
            // Each row gets a 10 px left margin, since setMargins takes pixels.
            layoutParams.setMargins(10, 0, 0, 0);

            // item layout with module name - inflated from layout
            View moduleView = getActivity().getLayoutInflater().
                    inflate(R.layout.mainapp_fragment_account_module, null);
            ((TextView) moduleView.findViewById(R.id.vAccountDetailsModuleName))
                    .setText(module.getDetailsProvider(getActivity()).getName());
            newLayout.addView(moduleView);

            // add module name layout to the layout container
            appListContainer.addView(newLayout, layoutParams);
        }

        ((TextView) mMainLayout.findViewById(R.id.vAccountDetails)).
                setText(R.string.mainapp_txt_account_details);

        ((TextView) mMainLayout.findViewById(R.id.vAccountDetailsUserLabel)).
                setText(R.string.mainapp_txt_account_user);

        ((TextView) mMainLayout.findViewById(R.id.vAccountDetailsCompanyLabel)).
                setText(R.string.mainapp_txt_account_company);

        ((TextView) mMainLayout.findViewById(R.id.vAppsListLabel)).setText(
                R.string.mainapp_tv_user_apps_list);

        ((Button) mMainLayout.findViewById(R.id.btnRemoveAccount)).setText(
                R.string.mainapp_txt_btn_remove_account);

        // Run again because the module rows and label texts were set after the font pass in
        // onCreateView.
        OverrideFonts.overrideFonts(getActivity(), mMainLayout);
    }
}

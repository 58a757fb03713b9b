/*
 * Builds the login screen from its layout and fills user, company and the remember-me box from
 * SharedPreferencesOperations. Every edit, focus change and checkbox change is written back to the
 * preferences immediately. The login button hides the keyboard, shows the activity's progress
 * dialog and passes the typed credentials to MainAppActivity.sendLoginMessage, which handles the
 * outcome. Several methods cast getActivity() to MainAppActivity, so the fragment must be hosted
 * by that activity.
 */
package com.solretia.fieldmobile.mainapp.ui.login;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;

import com.solretia.fieldmobile.mainapp.MainAppActivity;
import com.solretia.fieldmobile.mainapp.R;
import com.solretia.fieldmobile.mainapp.preferences.SharedPreferencesOperations;
import com.solretia.fieldmobile.modulecommon.AuthenticationCredentials;
import com.solretia.fieldmobile.modulecommon.DeviceUtil;
import com.solretia.fieldmobile.modulecommon.OverrideFonts;

/**
 * Login form: user, company, password and "remember me". User and company are kept in the
 * preferences while typed (MainAppActivity empties them after a login unless "remember me" is
 * checked); the password never is.
 */
public class LoginFragment extends Fragment {

    private EditText mUserName;
    private EditText mCompany;
    private EditText mPassword;

    public static LoginFragment newInstance() {
        return new LoginFragment();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.mainapp_fragment_login, container, false);
        // Declared final so that every anonymous listener below shares this one preferences
        // object.
        final SharedPreferencesOperations prefs = SharedPreferencesOperations.getInstance(getActivity());

        mUserName = (EditText) view.findViewById(R.id.et_login_username);
        mCompany = (EditText) view.findViewById(R.id.et_login_company);
        mPassword = (EditText) view.findViewById(R.id.et_login_password);
        CheckBox rememberUser = (CheckBox) view.findViewById(R.id.cb_login_remember_user);

        // The fields are filled before the text watchers are added, so restoring the saved values
        // does not immediately write them back.
        mUserName.setText(prefs.getLoginUserName());
        mCompany.setText(prefs.getLoginCompany());
        rememberUser.setChecked(prefs.isRememberUserChecked());

        mUserName.addTextChangedListener(new AfterTextChanged() {
            @Override
            public void afterTextChanged(Editable s) {
                // Runs after every change, so the stored value tracks the field keystroke by
                // keystroke; clearing the field stores an empty string.
                prefs.setLoginUserName(s.toString());
            }
        });
        mCompany.addTextChangedListener(new AfterTextChanged() {
            @Override
            public void afterTextChanged(Editable s) {
                prefs.setLoginCompany(s.toString());
            }
        });
        // All three fields report focus, the password included. Only which field has focus is
        // stored, never the password text.
        mUserName.setOnFocusChangeListener(new FocusListener(LoginFocusedViewEnum.USERNAME));
        mCompany.setOnFocusChangeListener(new FocusListener(LoginFocusedViewEnum.COMPANY));
        mPassword.setOnFocusChangeListener(new FocusListener(LoginFocusedViewEnum.PASSWORD));

        rememberUser.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                prefs.setRememberUserChecked(isChecked);
            }
        });

        ((Button) view.findViewById(R.id.btn_login)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                login();
            }
        });

        OverrideFonts.overrideFonts(getActivity(), view);
        return view;
    }

    @Override
    public void onResume() {
        // Set on resume and cleared on pause, so the activity's flag is true only while this form
        // is in the foreground.
        super.onResume();
        ((MainAppActivity) getActivity()).setIsLoginFragment(true);
    }

    @Override
    public void onPause() {
        super.onPause();
        ((MainAppActivity) getActivity()).setIsLoginFragment(false);
    }

    private void login() {
        MainAppActivity activity = (MainAppActivity) getActivity();
        DeviceUtil.hideKeyboard(mPassword);
        activity.showProgressDialog(getString(R.string.mainapp_txt_login_in_progress));
        // User and company are trimmed, so " acme " is sent as "acme". The password is sent
        // exactly as typed, spaces included.
        activity.sendLoginMessage(new AuthenticationCredentials(mUserName.getText().toString().trim(),
                mPassword.getText().toString(), mCompany.getText().toString().trim()));
    }

    private static class FocusListener implements View.OnFocusChangeListener {
        private final LoginFocusedViewEnum mField;

        FocusListener(LoginFocusedViewEnum field) {
            mField = field;
        }

        @Override
        public void onFocusChange(View v, boolean hasFocus) {
            // Only gaining focus is recorded; losing focus changes nothing, so the stored value
            // always names the most recently focused field.
            if (hasFocus) {
                SharedPreferencesOperations.getInstance(v.getContext()).setLoginFocusedView(mField);
            }
        }
    }

    /**
     * Supplies empty versions of the two other TextWatcher callbacks, so each watcher above
     * overrides only afterTextChanged.
     */
    private abstract static class AfterTextChanged implements TextWatcher {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int count, int after) {
        }
    }
}

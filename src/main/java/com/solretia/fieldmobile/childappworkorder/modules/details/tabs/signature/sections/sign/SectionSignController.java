/*
 * Drives the signature section of a work-order detail screen. It shows a preview of the captured
 * signature, the signer's name field and the signed date, and enables or disables them according
 * to whether the signature and work order are editable. Data arrives asynchronously:
 * updateWithData asks the provider, and the result comes back as a SectionSignDataRetrievedEvent
 * that sets mData and refreshes every view. Edits flow the other way. Name changes and bytes from
 * the signature dialog are written through the data controller under the data's external id, so
 * they are ignored until mData exists.
 */
package com.solretia.fieldmobile.childappworkorder.modules.details.tabs.signature.sections.sign;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.support.annotation.MainThread;
import android.support.v4.app.FragmentTransaction;
import android.text.Editable;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.AutoCompleteTextView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.solretia.fieldmobile.childappworkorder.R;
import com.solretia.fieldmobile.childappworkorder.data_access.model.WorkOrderDataObject;
import com.solretia.fieldmobile.childappworkorder.helpers.DateTimeHelper;
import com.solretia.fieldmobile.childappworkorder.model.domain.configuration.ConfigTab;
import com.solretia.fieldmobile.childappworkorder.modules.details.events.BackPressedEvent;
import com.solretia.fieldmobile.childappworkorder.modules.details.events.SignatureApprovedEvent;
import com.solretia.fieldmobile.childappworkorder.modules.details.staticab.events.StaticAbActionClearSignatureEvent;
import com.solretia.fieldmobile.childappworkorder.modules.details.tabs.SingleOrderFragmentSectionController;
import com.solretia.fieldmobile.childappworkorder.modules.details.tabs.signature.OnFieldFocusChangedListener;
import com.solretia.fieldmobile.childappworkorder.modules.details.tabs.signature.SignatureDialogFragment;
import com.solretia.fieldmobile.childappworkorder.modules.details.tabs.signature.sections.sign.data.SectionSignData;
import com.solretia.fieldmobile.childappworkorder.modules.details.tabs.signature.sections.sign.data.SectionSignDataController;
import com.solretia.fieldmobile.childappworkorder.modules.details.tabs.signature.sections.sign.data.SectionSignDataProvider;
import com.solretia.fieldmobile.childappworkorder.modules.details.tabs.signature.sections.sign.data.SectionSignDataRetrievedEvent;
import com.solretia.fieldmobile.modulecommon.DeviceUtil;

import java.util.Calendar;
import java.util.Date;

import org.androidannotations.annotations.AfterTextChange;
import org.androidannotations.annotations.Bean;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EBean;
import org.androidannotations.annotations.EditorAction;
import org.androidannotations.annotations.FocusChange;
import org.androidannotations.annotations.UiThread;
import org.androidannotations.annotations.ViewById;

@EBean
public class SectionSignController extends SingleOrderFragmentSectionController
        implements OnFieldFocusChangedListener, SignatureDialogFragment.SigningDialogCallback {

    /**
     * Persists edits, always keyed by the external id of the current mData.
     */
    @Bean
    SectionSignDataController mDataController;

    @Bean
    SectionSignDataProvider mDataProvider;

    private static final String TAG = "SectionSignController";
    /**
     * Bundle key under which saveState and restoreState keep the name-field focus flag.
     */
    private static final String WO_SINGLE_ORDER_TABS_SIGNATURE_IS_NAME_FIELD_FOCUSED = "WorkOrder_SingleOrderTabs_Signature_IsNameFieldFocused";

    @ViewById(resName = "signaturePreviewLayout")
    View mSignaturePreviewContainer;

    @ViewById(resName = "signaturePreview")
    ImageView mSignaturePreview;

    @ViewById(resName = "signatureTapToEnterSignatureLabelTv")
    TextView mTapToSignView;

    @ViewById(resName = "signatureNameField")
    AutoCompleteTextView mSignatureNameField;

    @ViewById(resName = "signatureDateContent")
    View mSignatureDateContent;

    @ViewById(resName = "signatureDateField")
    TextView mSignedDateTV;

    @ViewById(resName = "sectionSign")
    View mRootContainer;

    /**
     * Set by onFieldFocusChanged and saved and restored with the state; restoring only assigns the
     * flag and moves no focus.
     */
    private boolean mIsNameFieldFocused;
    /**
     * True once a non-null preview bitmap has been set; in read-only mode it decides whether the
     * preview container stays visible.
     */
    private boolean mIsPreviewAvailable;
    private boolean mIsSignatureSent;
    /**
     * Null until the first SectionSignDataRetrievedEvent; handlers that write through the data
     * controller check it first.
     */
    private SectionSignData mData;

    @FocusChange(resName = "signatureNameField")
    void onNameViewFocusChanged(boolean isFocused, View view) {
        // Routed through onFieldFocusChanged so scrolling and keyboard handling match the other
        // focus paths.
        onFieldFocusChanged(view, isFocused);
    }

    @EditorAction(resName = "signatureNameField")
    boolean onNameViewEditorAction(TextView v, int actionId, KeyEvent event) {
        // The Done key is treated as losing focus, so the keyboard hides and focus moves to the
        // parent; returning true consumes the action, while false leaves other actions to default
        // handling.
        if (actionId == EditorInfo.IME_ACTION_DONE) {
            onFieldFocusChanged(v, false);

            return true;
        }

        return false;
    }

    @AfterTextChange(resName = "signatureNameField")
    void afterNameViewTextChange(Editable s, TextView textView) {
        // The data-retrieved handler assigns mData before calling setText, so loading a name also
        // triggers this and writes that same name back through the controller.
        if (mData != null) {
            mDataController.updateSignatureName(mData.getExternalId(), s.toString());
        }
    }

    @Click(resName = {"signaturePreview", "signatureTapToEnterSignatureLabelTv"})
    void onSignaturePreviewClick() {
        // Guards against stacking a second dialog when the preview or label is tapped repeatedly.
        if (SignatureDialogFragment.isDialogShown()) {
            return;
        }
        FragmentTransaction transaction = mOwner.getActivity().getSupportFragmentManager().beginTransaction();
        SignatureDialogFragment.newInstance().show(transaction, TAG);
    }

    public SectionSignController() {
        // Registers this instance as the dialog's OK-button callback, which is how signed bytes
        // reach onUserHasSigned.
        SignatureDialogFragment.setDialogOkButtonCallback(this);
    }

    @Override
    @UiThread(propagation = UiThread.Propagation.REUSE)
    @MainThread
    public void applyConfiguration(ConfigTab config) {
        // A null config shows the section; otherwise it is shown only when the config defines a
        // "sign" section.
        if (config == null || config.getSection("sign") != null) {
            mRootContainer.setVisibility(View.VISIBLE);
        }
        else {
            mRootContainer.setVisibility(View.GONE);
        }
    }

    @Override
    @UiThread(propagation = UiThread.Propagation.REUSE)
    @MainThread
    public void setViewsEnabled() {
        // With no data or no edit rights the section is read-only. The preview stays only if a
        // bitmap was set, and the label becomes INVISIBLE, keeping its space, rather than GONE.
        if (mData == null || !mData.isSignatureAndWorkorderEditable()) {
            mSignaturePreviewContainer.setVisibility(mIsPreviewAvailable ? View.VISIBLE : View.GONE);
            mTapToSignView.setVisibility(View.INVISIBLE);
            mSignatureNameField.setFocusable(false);
            mSignatureNameField.setEnabled(false);
            mSignatureNameField.setFocusableInTouchMode(false);
            mSignaturePreview.setEnabled(false);
        }
        else {
            mSignaturePreviewContainer.setVisibility(View.VISIBLE);
            mTapToSignView.setVisibility(View.VISIBLE);
            mSignatureNameField.setEnabled(true);
            mSignatureNameField.setFocusable(true);
            mSignatureNameField.setFocusableInTouchMode(true);
            mSignaturePreview.setEnabled(true);
        }
    }

    @Override
    public void updateWithData(WorkOrderDataObject dataContext) {
        // Returns at once; the result arrives later as a SectionSignDataRetrievedEvent.
        mDataProvider.provideAsync(dataContext);
    }

    @Override
    public boolean needsToReceiveEvents() {
        // True so the onEventMainThread handlers below are subscribed to the event bus.
        return true;
    }

    @Override
    public void saveState(Bundle outState) {
        outState.putBoolean(WO_SINGLE_ORDER_TABS_SIGNATURE_IS_NAME_FIELD_FOCUSED, mIsNameFieldFocused);
    }

    @Override
    public void restoreState(Bundle savedInstanceState) {
        mIsNameFieldFocused = savedInstanceState.getBoolean(WO_SINGLE_ORDER_TABS_SIGNATURE_IS_NAME_FIELD_FOCUSED);
    }

    @Override
    @MainThread
    @UiThread(propagation = UiThread.Propagation.REUSE)
    public void onUserHasSigned(byte[] data) {
        // A signature made before the data has arrived has no external id to be stored under, so
        // it is dropped. The bytes are stored even when null, but the preview changes only for
        // non-null data.
        if (mData == null) {
            return;
        }
        mDataController.updateSignatureBytes(mData.getExternalId(), data);

        if (data != null) {
            // The decoded bitmap is copied into a mutable ARGB_8888 bitmap before display, and the
            // label switches to the re-sign text.
            Bitmap bitmap = BitmapFactory.decodeByteArray(data, 0, data.length).copy(Bitmap.Config.ARGB_8888, true);
            setSignaturePreviewBitmap(bitmap);
            setSignButtonText(mOwner.getString(R.string.workorder_txt_signature_section_resign_btn));
        }
    }

    private void setSignButtonText(String text) {
        mTapToSignView.setText(text);
    }

    private void setSignaturePreviewBitmap(Bitmap bitmap) {
        // Availability follows the bitmap, so clearSignature also makes read-only mode hide the
        // preview container.
        mIsPreviewAvailable = bitmap != null;
        mSignaturePreview.setImageBitmap(bitmap);
    }

    private void updateSignaturePreview() {
        // Rebuilds the preview from the stored bytes; no data or no bytes resets it to the empty
        // preview with the sign label.
        byte[] data = mData == null ? null : mData.getSignatureBytes();
        if (data != null) {
            Bitmap bitmap = BitmapFactory.decodeByteArray(data, 0, data.length).copy(Bitmap.Config.ARGB_8888, true);
            setSignaturePreviewBitmap(bitmap);
            setSignButtonText(mOwner.getString(R.string.workorder_txt_signature_section_resign_btn));
        }
        else {
            clearSignature();
        }
    }

    private void clearSignature() {
        setSignaturePreviewBitmap(null);

        setSignButtonText(mOwner.getString(R.string.workorder_txt_signature_section_sign_btn));
    }

    private void updateSignatureDate() {
        // The date views are optional in the layout, so their absence skips the update.
        if (mSignedDateTV == null || mSignatureDateContent == null) return;

        Date signatureDate = mData == null ? null : mData.getSignatureDate();
        if (signatureDate != null) {
            // The date is wrapped in a Calendar for the formatter; with no date the whole date row
            // is hidden.
            Calendar calendar = Calendar.getInstance();
            calendar.setTime(signatureDate);
            mSignatureDateContent.setVisibility(View.VISIBLE);
            mSignedDateTV.setText(DateTimeHelper.getFormattedSignedDate(calendar));
        }
        else {
            mSignatureDateContent.setVisibility(View.GONE);
        }
    }

    // EVENTS

    public void onEventMainThread(BackPressedEvent event) {
        // Only while the signature is editable, back press discards the stored bytes, marks the
        // order unsigned and keeps it editable; the views and mData are left untouched.
        if (mData != null && mData.isSignatureEditable()) {
            mDataController.updateSignatureBytes(mData.getExternalId(), null);
            mDataController.setWorkOrderSigned(mData.getExternalId(), false);
            mDataController.setSignatureEditable(mData.getExternalId(), true);
        }
    }

    public void onEventMainThread(StaticAbActionClearSignatureEvent event) {
        if (mData != null) {
            // Clears both the stored bytes and the in-memory copy, so a later
            // updateSignaturePreview cannot bring back the old image; the views are cleared even
            // without data.
            mDataController.updateSignatureBytes(mData.getExternalId(), null);
            mData.setSignatureBytes(null);
        }

        clearSignature();
    }

    public void onEventMainThread(SignatureApprovedEvent event) {
        mIsSignatureSent = event.isSignatureSent();
        // Re-evaluates the enabled state after an approval change.
        setViewsEnabled();
    }

    public void onEventMainThread(SectionSignDataRetrievedEvent event) {
        mData = event.getData();

        // The order matters: the preview is updated before setViewsEnabled because that call reads
        // mIsPreviewAvailable, which updateSignaturePreview sets.
        mSignatureNameField.setText(mData == null ? null : mData.getSignatureName());
        mSignatureNameField.invalidate();

        updateSignaturePreview();
        updateSignatureDate();
        setViewsEnabled();
    }

    @Override
    @UiThread(propagation = UiThread.Propagation.REUSE)
    @MainThread
    public void onFieldFocusChanged(View view, boolean isFocused) {
        // Records focus for saveState. Gaining focus scrolls the field into view. Losing it hides
        // the keyboard and hands focus to the parent, and the cast requires that parent to be a
        // LinearLayout.
        mIsNameFieldFocused = isFocused;

        if (isFocused) {
            mOwner.scrollToView(view);
        }
        else {
            DeviceUtil.hideKeyboard(view);
            ((LinearLayout) view.getParent()).requestFocus();
        }
    }
}

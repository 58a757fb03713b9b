/*
 * Dialog that captures a signature. onCreateDialog inflates the layout into mView and restores the
 * bitmap bytes and the touched flag from saved state. onCreateView then finds the signature view
 * in mView, registers this fragment for touch notices, redraws the restored bytes and wires the
 * three buttons. OK is accepted only after the signing view has been touched; it dismisses the
 * dialog and passes the bitmap bytes to the static callback. The static flag reported by
 * isDialogShown is set in onCreateView and cleared in onDestroy.
 */
package com.solretia.fieldmobile.childappworkorder.modules.details.tabs.signature;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.support.v7.app.AlertDialog;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import com.solretia.fieldmobile.childappworkorder.R;
import com.solretia.fieldmobile.childappworkorder.modules.details.tabs.signature.customviews.CustomSignatureView;

public class SignatureDialogFragment extends DialogFragment implements CustomSignatureView.UserHasTouchedTheSiginingView {

    private static final String KEY_SAVE_BITMAP_BYTES = "KEY_SAVE_BITMAP_BYTES";
    private static final String KEY_SAVE_USER_HAS_TOUCHED_SIGNING_VIEW = "KEY_SAVE_USER_HAS_TOUCHED_SIGNING_VIEW";

    CustomSignatureView mSignatureView;
    View mView;

    private byte[] mSignatureByteArray;
    /**
     * Static, so a single callback is shared by all instances and outlives any one fragment; each
     * call to setDialogOkButtonCallback replaces it.
     */
    static SigningDialogCallback mSigningCallback;
    private boolean mUserHasTouchedTheSigningView;
    /**
     * True from onCreateView until onDestroy of an instance, shared across instances.
     */
    private static boolean sIsSignatureDialogShown;

    public static SignatureDialogFragment newInstance() {
        return new SignatureDialogFragment();
    }

    public static boolean isDialogShown(){
        return sIsSignatureDialogShown;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        sIsSignatureDialogShown = true;
        getDialog().setTitle(getString(R.string.workorder_txt_signature_section_dialog_title));
        setStyle(STYLE_NORMAL, getTheme());
        // mView already exists because the dialog is created, and its layout inflated, before
        // onCreateView runs.
        mSignatureView = (CustomSignatureView) mView.findViewById(R.id.signatureView);
        mSignatureView.setOnUserHasTouchedTheSigningViewCallback(this);
        // Non-null only when state was restored in onCreateDialog, so a fresh dialog starts with a
        // blank canvas.
        if (mSignatureByteArray != null) {
            mSignatureView.setBitmapByteArray(mSignatureByteArray);
        }
        initAndSetListenersForDialogButtons();
        return mView;
    }

    private void initAndSetListenersForDialogButtons() {
        mView.findViewById(R.id.btnSignatureCancelDialogBtn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getDialog().dismiss();
            }
        });

        mView.findViewById(R.id.btnSignatureClearDialogCanvasBtn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mSignatureView != null) {
                    mSignatureView.clearSignature();
                    // Reset together with the canvas, so OK again needs new strokes before it is
                    // accepted.
                    mUserHasTouchedTheSigningView = false;
                }
            }
        });
        mView.findViewById(R.id.btnSignatureDialogOkBtn).setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // The flag is set only by onUserHasTouchedTheSiginingView or restored state.
                // Pressing OK on an untouched canvas shows the toast and leaves the dialog open.
                if (!mUserHasTouchedTheSigningView) {
                    Toast.makeText(getActivity(), getString(R.string.workorder_txt_signature_section_dialog_no_signature_toast_msg), Toast.LENGTH_LONG).show();
                } else {
                    // Dismissed before the callback, which then receives the bytes read from the
                    // signature view at this moment.
                    getDialog().dismiss();
                    if (mSigningCallback != null) {
                        mSigningCallback.onUserHasSigned(mSignatureView.getBitmapByteArray());
                    }
                }
            }
        });
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // Both keys are written together in onSaveInstanceState, so one presence check covers both
        // values.
        if (savedInstanceState != null && savedInstanceState.containsKey(KEY_SAVE_BITMAP_BYTES)) {
            mSignatureByteArray = savedInstanceState.getByteArray(KEY_SAVE_BITMAP_BYTES);
            mUserHasTouchedTheSigningView = savedInstanceState.getBoolean(KEY_SAVE_USER_HAS_TOUCHED_SIGNING_VIEW);
        }
        // Inflated with no parent because the AlertDialog hosts the view through setView.
        mView = ((LayoutInflater) getActivity().getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.workorder_signature_layout, null);
        AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(getActivity());
        alertDialogBuilder.setView(mView);
        return alertDialogBuilder.create();
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Reads the live signature view, so it relies on mSignatureView having been set in
        // onCreateView.
        outState.putByteArray(KEY_SAVE_BITMAP_BYTES, mSignatureView.getBitmapByteArray());
        outState.putBoolean(KEY_SAVE_USER_HAS_TOUCHED_SIGNING_VIEW, mUserHasTouchedTheSigningView);
    }

    public static void setDialogOkButtonCallback(SigningDialogCallback callback) {
        mSigningCallback = callback;
    }

    public interface SigningDialogCallback {
        void onUserHasSigned(byte[] bytes);
    }

    @Override
    public void onUserHasTouchedTheSiginingView() {
        // Called by CustomSignatureView once the user touches the canvas; this is what lets OK
        // succeed.
        mUserHasTouchedTheSigningView = true;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Cleared only when the fragment is destroyed, not when the dialog is dismissed.
        sIsSignatureDialogShown = false;
    }
}

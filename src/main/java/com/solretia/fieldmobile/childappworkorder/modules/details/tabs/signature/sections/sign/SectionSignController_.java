/*
 * Wires up the annotated controller at run time. Construction, and rebind with a new context,
 * inject fresh data controller and provider instances and register for view-change notifications.
 * onViewChanged then looks up the views by id and attaches click, focus, editor-action and text
 * listeners that forward to the annotated handlers. Four UI methods are overridden so that calls
 * made on the main thread run directly and calls from other threads are posted to a main-looper
 * handler.
 */
package com.solretia.fieldmobile.childappworkorder.modules.details.tabs.signature.sections.sign;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.support.annotation.MainThread;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AutoCompleteTextView;
import android.widget.ImageView;
import android.widget.TextView;

import com.solretia.fieldmobile.childappworkorder.R;
import com.solretia.fieldmobile.childappworkorder.model.domain.configuration.ConfigTab;
import com.solretia.fieldmobile.childappworkorder.modules.details.tabs.signature.sections.sign.data.SectionSignDataController_;
import com.solretia.fieldmobile.childappworkorder.modules.details.tabs.signature.sections.sign.data.SectionSignDataProvider_;

import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class SectionSignController_
    extends SectionSignController
    implements OnViewChangedListener
{

    private Context context_;
    /**
     * Bound to the main looper, so posted runnables run on the UI thread whichever thread created
     * this object.
     */
    private Handler handler_ = new Handler(Looper.getMainLooper());

    private SectionSignController_(Context context) {
        context_ = context;
        init_();
    }

    public static SectionSignController_ getInstance_(Context context) {
        // Each call builds a new instance; nothing is cached or shared between callers.
        return new SectionSignController_(context);
    }

    private void init_() {
        // Registration must come before views are bound, or onViewChanged would never assign the
        // view fields.
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        mDataController = SectionSignDataController_.getInstance_(context_);
        mDataProvider = SectionSignDataProvider_.getInstance_(context_);
    }

    /**
     * Swaps the context and repeats injection, so the data controller and provider are replaced by
     * new instances for that context.
     */
    public final void rebind(Context context) {
        context_ = context;
        init_();
    }

    @Override
    public final void onViewChanged(HasViews hasViews) {
        // A view missing from the layout leaves its field null, which is why each listener below
        // is attached only when its view was found.
        mSignatureNameField = ((AutoCompleteTextView) hasViews.findViewById(R.id.signatureNameField));
        mTapToSignView = ((TextView) hasViews.findViewById(R.id.signatureTapToEnterSignatureLabelTv));
        mSignatureDateContent = hasViews.findViewById(R.id.signatureDateContent);
        mSignaturePreviewContainer = hasViews.findViewById(R.id.signaturePreviewLayout);
        mSignedDateTV = ((TextView) hasViews.findViewById(R.id.signatureDateField));
        mSignaturePreview = ((ImageView) hasViews.findViewById(R.id.signaturePreview));
        mRootContainer = hasViews.findViewById(R.id.sectionSign);
        // The name field is looked up again on its own, and this separate reference is what the
        // text watcher uses.
        View view_signatureNameField = hasViews.findViewById(R.id.signatureNameField);
        if (mSignaturePreview!= null) {
            mSignaturePreview.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    onSignaturePreviewClick();
                }

            }
            );
        }
        if (mTapToSignView!= null) {
            mTapToSignView.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    onSignaturePreviewClick();
                }

            }
            );
        }
        if (mSignatureNameField!= null) {
            mSignatureNameField.setOnFocusChangeListener(new View.OnFocusChangeListener() {


                @Override
                public void onFocusChange(View view, boolean isFocused) {
                    onNameViewFocusChanged(isFocused, view);
                }

            }
            );
            mSignatureNameField.setOnEditorActionListener(new TextView.OnEditorActionListener() {


                @Override
                public boolean onEditorAction(TextView textView, int actionId, KeyEvent keyEvent) {
                    return onNameViewEditorAction(textView, actionId, keyEvent);
                }

            }
            );
        }
        // Of the three watcher callbacks, only afterTextChanged is forwarded; the other two do
        // nothing.
        if (view_signatureNameField!= null) {
            ((TextView) view_signatureNameField).addTextChangedListener(new TextWatcher() {


                @Override
                public void afterTextChanged(Editable s) {
                    afterNameViewTextChange(s, ((TextView) view_signatureNameField));
                }

                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {
                }

            }
            );
        }
    }

    @MainThread
    @Override
    public final void onFieldFocusChanged(final View view, final boolean isFocused) {
        // On the main thread the call runs at once. From any other thread it is posted and runs
        // later, so the caller does not wait for it.
        if (Thread.currentThread() == Looper.getMainLooper().getThread()) {
            super.onFieldFocusChanged(view, isFocused);
        } else {
            handler_.post(new Runnable() {


                @Override
                public void run() {
                    SectionSignController_.super.onFieldFocusChanged(view, isFocused);
                }

            }
            );
        }
    }

    @MainThread
    @Override
    public final void setViewsEnabled() {
        // Same dispatch as above, so background callers such as event handlers can refresh the
        // enabled state.
        if (Thread.currentThread() == Looper.getMainLooper().getThread()) {
            super.setViewsEnabled();
        } else {
            handler_.post(new Runnable() {


                @Override
                public void run() {
                    SectionSignController_.super.setViewsEnabled();
                }

            }
            );
        }
    }

    @MainThread
    @Override
    public final void onUserHasSigned(final byte[] data) {
        // Only the array reference is captured, so changes made to it before the posted runnable
        // runs are seen by the handler.
        if (Thread.currentThread() == Looper.getMainLooper().getThread()) {
            super.onUserHasSigned(data);
        } else {
            handler_.post(new Runnable() {


                @Override
                public void run() {
                    SectionSignController_.super.onUserHasSigned(data);
                }

            }
            );
        }
    }

    @MainThread
    @Override
    public final void applyConfiguration(final ConfigTab config) {
        // Same dispatch, so visibility changes from configuration always happen on the UI thread.
        if (Thread.currentThread() == Looper.getMainLooper().getThread()) {
            super.applyConfiguration(config);
        } else {
            handler_.post(new Runnable() {


                @Override
                public void run() {
                    SectionSignController_.super.applyConfiguration(config);
                }

            }
            );
        }
    }

}

/*
 * Concrete performed-actions controller that wires its views and beans and keeps two methods on
 * the main thread. init_ registers the instance for view-change callbacks and creates the
 * configuration handler and data provider from the Context. onViewChanged later binds the three
 * views and attaches a text watcher that feeds the parent's change handler. setViewsEnabled and
 * applyConfiguration run inline on the main thread and are otherwise posted to it through a
 * main-looper Handler, so background callers can use them.
 */
package com.solretia.fieldmobile.childappworkorder.modules.details.tabs.details.sections.performed_actions;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.support.annotation.MainThread;
import android.text.Editable;
import android.text.TextWatcher;
import android.widget.EditText;
import android.widget.TextView;

import com.solretia.fieldmobile.childappworkorder.R;
import com.solretia.fieldmobile.childappworkorder.model.domain.configuration.ConfigTab;
import com.solretia.fieldmobile.childappworkorder.modules.ConfigurationHandler_;
import com.solretia.fieldmobile.childappworkorder.modules.details.tabs.details.sections.performed_actions.data.SectionPerformedActionsDataProvider_;

import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class SectionPerformedActionsController_ extends SectionPerformedActionsController implements OnViewChangedListener {

    private Context context_;
    /**
     * Bound to the main looper, so every posted Runnable runs on the UI thread whichever thread
     * built the controller.
     */
    private Handler handler_ = new Handler(Looper.getMainLooper());

    private SectionPerformedActionsController_(Context context) {
        context_ = context;
        init_();
    }

    /**
     * Each call builds a new controller with its own beans and registration; callers must keep the
     * instance.
     */
    public static SectionPerformedActionsController_ getInstance_(Context context) {
        return new SectionPerformedActionsController_(context);
    }

    private void init_() {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        mConfigurationHandler = ConfigurationHandler_.getInstance_(context_);
        mDataProvider = SectionPerformedActionsDataProvider_.getInstance_(context_);
    }

    /**
     * Re-running init_ registers the listener again and replaces both beans with fresh instances
     * for the new Context.
     */
    public final void rebind(Context context) {
        context_ = context;
        init_();
    }

    @Override
    public final void onViewChanged(HasViews hasViews) {
        // Each view is looked up by its id in the container that reported the change.
        sPerformedActions_Root = hasViews.findViewById(R.id.sectionPerformedActions);
        sPerformedActions_Header = ((TextView) hasViews.findViewById(R.id.performedActionsHeader));
        sPerformedActions_EditText = ((EditText) hasViews.findViewById(R.id.workorderDetailsPerformedActions));
        {
            // Looked up again for the watcher; when it is missing, no watcher is attached and
            // edits never reach the database.
            final TextView view = ((TextView) hasViews.findViewById(R.id.workorderDetailsPerformedActions));
            if (view != null) {
                view.addTextChangedListener(new TextWatcher() {

                    @Override
                    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                    }

                    @Override
                    public void onTextChanged(CharSequence s, int start, int before, int count) {
                    }

                    @Override
                    public void afterTextChanged(Editable s) {
                        // Only afterTextChanged forwards, passing the whole Editable, so the
                        // parent sees the full text after each keystroke and after setText.
                        SectionPerformedActionsController_.this.afterPerformedActionsTextChange(s, view);
                    }
                });
            }
        }
    }

    @Override
    @MainThread
    public final void setViewsEnabled() {
        // On the main thread the parent runs inline and synchronously; elsewhere it is queued, and
        // the call returns before the views change.
        if (Thread.currentThread() == Looper.getMainLooper().getThread()) {
            super.setViewsEnabled();
        } else {
            handler_.post(new Runnable() {

                @Override
                public void run() {
                    SectionPerformedActionsController_.super.setViewsEnabled();
                }
            });
        }
    }

    @Override
    @MainThread
    public final void applyConfiguration(final ConfigTab configTab) {
        // Same dispatch as setViewsEnabled; the final configTab is captured so the queued Runnable
        // can pass it on.
        if (Thread.currentThread() == Looper.getMainLooper().getThread()) {
            super.applyConfiguration(configTab);
        } else {
            handler_.post(new Runnable() {

                @Override
                public void run() {
                    SectionPerformedActionsController_.super.applyConfiguration(configTab);
                }
            });
        }
    }

}

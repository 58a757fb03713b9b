/*
 * Subclass that binds the work-complete section to its views and beans. Construction and rebind
 * run init_, which registers with the view-change notifier, creates the provider, data controller
 * and configuration handler for the current context, then calls init. Once views exist,
 * onViewChanged looks them up by id and attaches the click and checked-change listeners.
 * setViewsEnabled is forced onto the main thread.
 */
package com.solretia.fieldmobile.childappworkorder.modules.details.tabs.details.sections.work_complete;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.support.annotation.MainThread;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.TextView;

import com.solretia.fieldmobile.childappworkorder.R;
import com.solretia.fieldmobile.childappworkorder.modules.ConfigurationHandler_;
import com.solretia.fieldmobile.childappworkorder.modules.details.tabs.details.sections.time_tracking.data.SectionWorkCompleteDataController_;
import com.solretia.fieldmobile.childappworkorder.modules.details.tabs.details.sections.time_tracking.data.SectionWorkCompleteDataProvider_;

import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class SectionWorkCompleteController_
    extends SectionWorkCompleteController
    implements OnViewChangedListener
{

    private Context context_;
    /**
     * Handler on the main looper, used to post setViewsEnabled from other threads.
     */
    private Handler handler_ = new Handler(Looper.getMainLooper());

    private SectionWorkCompleteController_(Context context) {
        context_ = context;
        init_();
    }

    public static SectionWorkCompleteController_ getInstance_(Context context) {
        // Each call returns a new instance.
        return new SectionWorkCompleteController_(context);
    }

    public final void rebind(Context context) {
        context_ = context;
        init_();
    }

    @Override
    public final void onViewChanged(HasViews hasViews) {
        sWorkComplete_CheckBox = (CheckBox) hasViews.findViewById(R.id.singleOrder_fDetails_workComplete_WorkCompleteCB);
        sWorkComplete_Layout = hasViews.findViewById(R.id.singleOrder_fDetails_workComplete_WorkCompleteLinearLayout);
        sWorkComplete_Root = hasViews.findViewById(R.id.singleOrder_fDetails_workComplete_Container);
        sWorkComplete_Header = (TextView) hasViews.findViewById(R.id.workCompleteHeader);
        // Views missing from the layout stay null and get no listener, so the matching callback
        // never fires.
        if (sWorkComplete_Layout != null) {
            sWorkComplete_Layout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    SectionWorkCompleteController_.this.onWorkCompleteLayoutClicked();
                }

            }
            );
        }
        if (sWorkComplete_CheckBox != null) {
            sWorkComplete_CheckBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
                    SectionWorkCompleteController_.this.onWorkCompleteCheckedChange(isChecked, compoundButton);
                }

            }
            );
        }
    }

    @Override
    @MainThread
    public final void setViewsEnabled() {
        // On the main thread the parent runs at once; from any other thread it is queued and runs
        // later, so callers must not expect the views updated on return.
        if (Thread.currentThread() == Looper.getMainLooper().getThread()) {
            super.setViewsEnabled();
        } else {
            handler_.post(new Runnable() {
                @Override
                public void run() {
                    SectionWorkCompleteController_.super.setViewsEnabled();
                }

            }
            );
        }
    }

    private void init_() {
        // Registers this instance so it receives onViewChanged when views are bound.
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        mDataProvider = SectionWorkCompleteDataProvider_.getInstance_(context_);
        mDataController = SectionWorkCompleteDataController_.getInstance_(context_);
        mConfigurationHandler = ConfigurationHandler_.getInstance_(context_);
        // Called only after all beans are set, matching its @AfterInject marking.
        init();
    }

}

/*
 * Wires SectionTimeTrackingWorkCompleteController. init_ injects a ConfigurationHandler_ for the
 * current context and registers the object with the OnViewChangedNotifier that is active at that
 * moment. onViewChanged later finds the work-complete container among the views it is given.
 */
package com.solretia.fieldmobile.childappworkorder.modules.details.tabs.details.sections.time_tracking;

import android.content.Context;

import com.solretia.fieldmobile.childappworkorder.R;
import com.solretia.fieldmobile.childappworkorder.modules.ConfigurationHandler_;

import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class SectionTimeTrackingWorkCompleteController_
    extends SectionTimeTrackingWorkCompleteController
    implements OnViewChangedListener
{

    private Context context_;

    private SectionTimeTrackingWorkCompleteController_(Context context) {
        context_ = context;
        init_();
    }

    public static SectionTimeTrackingWorkCompleteController_ getInstance_(Context context) {
        return new SectionTimeTrackingWorkCompleteController_(context);
    }

    private void init_() {
        // Registration goes to whichever notifier is current at construction, so the object must
        // be built while its host's notifier is installed, or the container lookup never runs.
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        mConfigurationHandler = ConfigurationHandler_.getInstance_(context_);
    }

    public final void rebind(Context context) {
        context_ = context;
        init_();
    }

    @Override
    public final void onViewChanged(HasViews hasViews) {
        // Null if the given views contain no view with this id.
        sWorkComplete_Root = hasViews.findViewById(R.id.singleOrder_fDetails_workComplete_Container);
    }

}

/*
 * Concrete SectionTimeTrackingController obtained through getInstance_, which wires its
 * collaborators and views and keeps UI methods on the main thread. The constructor and rebind both
 * store the context and call init_. init_ registers for view-changed notifications and creates the
 * data controller, configuration handler and provider for that context. onViewChanged resolves
 * each view field by resource id and then calls updateTagsAndEventsToPost, so tags and change
 * events are set only after the views are found. setViewsEnabled and applyConfiguration run
 * directly on the main thread and are otherwise posted to a main-looper Handler.
 */
package com.solretia.fieldmobile.childappworkorder.modules.details.tabs.details.sections.time_tracking;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.support.annotation.MainThread;
import android.widget.AutoCompleteTextView;
import android.widget.TextView;

import com.solretia.fieldmobile.childappworkorder.R;
import com.solretia.fieldmobile.childappworkorder.model.domain.configuration.ConfigTab;
import com.solretia.fieldmobile.childappworkorder.modules.ConfigurationHandler_;
import com.solretia.fieldmobile.childappworkorder.modules.details.customviews.InputDateView;
import com.solretia.fieldmobile.childappworkorder.modules.details.customviews.InputTimeView;
import com.solretia.fieldmobile.childappworkorder.modules.details.tabs.details.sections.time_tracking.data.SectionTimeTrackingDataController_;
import com.solretia.fieldmobile.childappworkorder.modules.details.tabs.details.sections.time_tracking.data.SectionTimeTrackingDataProvider_;

import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class SectionTimeTrackingController_
    extends SectionTimeTrackingController
    implements OnViewChangedListener
{

    private Context context_;
    /**
     * Bound to the main looper, so posted runnables run on the UI thread whichever thread created
     * this object.
     */
    private Handler handler_ = new Handler(Looper.getMainLooper());

    private SectionTimeTrackingController_(Context context) {
        context_ = context;
        init_();
    }

    public static SectionTimeTrackingController_ getInstance_(Context context) {
        // Each call builds a fresh instance; nothing is cached.
        return new SectionTimeTrackingController_(context);
    }

    private void init_() {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        // Replaces all three collaborator fields on each call, so rebind discards the instances
        // built for the previous context.
        mDataController = SectionTimeTrackingDataController_.getInstance_(context_);
        mConfigurationHandler = ConfigurationHandler_.getInstance_(context_);
        mDataProvider = SectionTimeTrackingDataProvider_.getInstance_(context_);
    }

    public final void rebind(Context context) {
        // Only the context and collaborators change; the view fields and mData are kept.
        context_ = context;
        init_();
    }

    @Override
    public final void onViewChanged(HasViews hasViews) {
        sTimeTracking_Root = hasViews.findViewById(R.id.singleOrder_fDetails_sTimeTracking_Container);
        sTimeTacking_FromDate = ((InputDateView) hasViews.findViewById(R.id.singleOrder_fDetails_sTimeTracking_FromDateCTTDV));
        sTimeTacking_TimeSpent = ((AutoCompleteTextView) hasViews.findViewById(R.id.singleOrder_fDetails_sTimeTracking_TimeSpentACTV));
        sTimeTacking_FromTime = ((InputTimeView) hasViews.findViewById(R.id.singleOrder_fDetails_sTimeTracking_FromTimeCTTTV));
        sTimeTacking_ToDate = ((InputDateView) hasViews.findViewById(R.id.singleOrder_fDetails_sTimeTracking_ToDateCTTDV));
        sTimeTacking_ToTime = ((InputTimeView) hasViews.findViewById(R.id.singleOrder_fDetails_sTimeTracking_ToTimeCTTTV));
        sTimeTracking_Header = ((TextView) hasViews.findViewById(R.id.timeTrackingHeader));
        updateTagsAndEventsToPost();
    }

    @Override
    @MainThread
    public final void setViewsEnabled() {
        // Off the main thread the call is queued and returns immediately, so the caller cannot
        // assume the inputs are updated on return.
        if ((Thread.currentThread() == Looper.getMainLooper().getThread()) == false) {
            handler_.post(new Runnable() {
                @Override
                public void run() {
                    SectionTimeTrackingController_.super.setViewsEnabled();
                }
            });
            return ;
        }
        super.setViewsEnabled();
    }

    @Override
    @MainThread
    public final void applyConfiguration(final ConfigTab config) {
        if ((Thread.currentThread() == Looper.getMainLooper().getThread()) == false) {
            handler_.post(new Runnable() {
                @Override
                public void run() {
                    SectionTimeTrackingController_.super.applyConfiguration(config);
                }
            });
            return ;
        }
        super.applyConfiguration(config);
    }

}

/*
 * Concrete SectionCheckController that receives a Context, injects the configuration handler and
 * data provider, and binds all view fields by id. The constructor registers the instance with the
 * OnViewChangedNotifier current at that moment. It then injects the beans and calls init. When
 * that notifier fires, onViewChanged looks up each view through the supplied HasViews.
 * applyConfiguration is routed onto the main thread before the parent logic runs.
 */
package com.solretia.fieldmobile.childappworkorder.modules.details.tabs.signature.sections.check;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.support.annotation.MainThread;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.solretia.fieldmobile.childappworkorder.R;
import com.solretia.fieldmobile.childappworkorder.model.domain.configuration.ConfigTab;
import com.solretia.fieldmobile.childappworkorder.modules.ConfigurationHandler_;
import com.solretia.fieldmobile.childappworkorder.modules.details.tabs.signature.sections.check.data.SectionCheckDataProvider_;

import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class SectionCheckController_ extends SectionCheckController
    implements OnViewChangedListener
{

    private Context context_;

    private Handler handler_ = new Handler(Looper.getMainLooper());

    /**
     * This constructor is private, so instances come only from getInstance_.
     */
    private SectionCheckController_(Context context) {
        context_ = context;
        init_();
    }

    public static SectionCheckController_ getInstance_(Context context) {
        return new SectionCheckController_(context);
    }

    private void init_() {
        // Registration comes before injection and init. The listener binds only when the notifier
        // current at this moment later fires.
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        mConfigurationHandler = ConfigurationHandler_.getInstance_(context_);
        mDataProvider = SectionCheckDataProvider_.getInstance_(context_);
        // init runs only after both beans are assigned.
        init();
    }

    /**
     * Replaces the context and repeats registration, injection and init against the notifier
     * current at this call.
     */
    public final void rebind(Context context) {
        context_ = context;
        init_();
    }

    @Override
    public final void onViewChanged(HasViews hasViews) {
        // Every field is reassigned from the HasViews. For the fragment, a lookup outside its
        // content view's lifetime returns null.
        mEndTimeView = ((TextView) hasViews.findViewById(R.id.signatureTimeTrackingEndTimeContent));
        mHeaderView = ((TextView) hasViews.findViewById(R.id.signatureHeader));
        mWorkCompleteContainer = ((LinearLayout) hasViews.findViewById(R.id.signatureWorkCompleteSection));
        mAllocationsContainer = ((LinearLayout) hasViews.findViewById(R.id.signatureAllocationsContainer));
        mTitleView = ((TextView) hasViews.findViewById(R.id.signatureTitleContent));
        mStartTimeView = ((TextView) hasViews.findViewById(R.id.signatureTimeTrackingStartTimeContent));
        mEndDateView = ((TextView) hasViews.findViewById(R.id.signatureTimeTrackingEndDateContent));
        mWorkCompleteLabel = ((TextView) hasViews.findViewById(R.id.signatureWorkCompleteLbl));
        mWorkCompleteView = ((TextView) hasViews.findViewById(R.id.signatureWorkCompleteCB));
        mPerformedActionsContainer = ((LinearLayout) hasViews.findViewById(R.id.signaturePerformedActionsSection));
        mRootContainer = hasViews.findViewById(R.id.sectionCheck);
        mAllocationsContent = ((LinearLayout) hasViews.findViewById(R.id.signatureAllocationsContent));
        mStartDateView = ((TextView) hasViews.findViewById(R.id.signatureTimeTrackingStartDateContent));
        mTimeSpentView = ((TextView) hasViews.findViewById(R.id.signatureTimeTrackingPeriodContent));
        mExternalIdLabel = ((TextView) hasViews.findViewById(R.id.signatureExternalIdSectionLabel));
        mPerformedActionsView = ((TextView) hasViews.findViewById(R.id.signaturePerformedActionsContent));
        mExternalIdView = ((TextView) hasViews.findViewById(R.id.signatureExternalIdSectionView));
        mTimeTrackingContainer = ((LinearLayout) hasViews.findViewById(R.id.signatureTimeTrackingSection));
    }

    @MainThread
    @Override
    public final void applyConfiguration(final ConfigTab configTab) {
        // On the main thread it runs inline. Otherwise it is posted to the main looper, so the
        // caller returns before visibility changes.
        if (Thread.currentThread() == Looper.getMainLooper().getThread()) {
            super.applyConfiguration(configTab);
        } else {
            handler_.post(
                    new Runnable() {
                        @Override
                        public void run() {
                            SectionCheckController_.super.applyConfiguration(configTab);
                        }
                    });
        }
    }
}

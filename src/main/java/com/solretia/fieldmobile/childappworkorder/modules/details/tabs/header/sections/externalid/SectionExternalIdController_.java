/*
 * Concrete subclass of SectionExternalIdController that injects its data provider, binds its views
 * and forces applyConfiguration onto the main thread. init_ registers it for view-change callbacks
 * and creates an ExternalIdDataProvider_ from the Context. onViewChanged later fills both view
 * fields from the inflated layout, so those fields stay null until that callback arrives.
 */
package com.solretia.fieldmobile.childappworkorder.modules.details.tabs.header.sections.externalid;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.support.annotation.MainThread;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.solretia.fieldmobile.childappworkorder.R;
import com.solretia.fieldmobile.childappworkorder.model.domain.configuration.ConfigTab;

import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class SectionExternalIdController_ extends SectionExternalIdController
        implements OnViewChangedListener {

    /**
     * Bound to the main looper, so posted runnables run on the UI thread whichever thread created
     * the controller.
     */
    private Handler handler_ = new Handler(Looper.getMainLooper());

    private Context context_;

    private SectionExternalIdController_(Context context) {
        context_ = context;
        init_();
    }

    public static SectionExternalIdController_ getInstance_(Context context) {
        return new SectionExternalIdController_(context);
    }

    private void init_() {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        mDataProvider = ExternalIdDataProvider_.getInstance_(context_);
    }

    public final void rebind(Context context) {
        context_ = context;
        init_();
    }

    @Override
    public final void onViewChanged(HasViews hasViews) {
        workorderExternalID = ((TextView) hasViews.findViewById(R.id
                .singleOrder_fHeader_sExternalId_WorkorderExternalId));
        rootContainer = ((LinearLayout) hasViews.findViewById(R.id
                .singleOrder_fHeader_sExternalId_root));
    }

    @Override
    @MainThread
    public final void applyConfiguration(final ConfigTab configTab) {
        // On the main thread the parent runs right away. From any other thread it is queued on the
        // main looper, so this call returns before the visibility changes.
        if (Thread.currentThread() == Looper.getMainLooper().getThread()) {
            super.applyConfiguration(configTab);
        } else {
            handler_.post(new Runnable() {
                @Override
                public void run() {
                    SectionExternalIdController_.super.applyConfiguration(configTab);
                }
            });
        }
    }

}

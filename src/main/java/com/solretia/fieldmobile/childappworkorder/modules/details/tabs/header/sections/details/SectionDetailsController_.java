/*
 * Subclass of SectionDetailsController that supplies its provider and view bindings by hand and
 * keeps applyConfiguration on the main thread. getInstance_ builds an instance, and init_
 * registers it for view-change callbacks and creates its DetailsDataProvider_. onViewChanged fills
 * all eleven view fields from the layout. The overridden applyConfiguration runs the parent logic
 * directly on the main thread or posts it there from any other thread.
 */
package com.solretia.fieldmobile.childappworkorder.modules.details.tabs.header.sections.details;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.support.annotation.MainThread;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.solretia.fieldmobile.childappworkorder.R;
import com.solretia.fieldmobile.childappworkorder.model.domain.configuration.ConfigTab;
import com.solretia.fieldmobile.childappworkorder.modules.details.tabs.header.sections.details.data.DetailsDataProvider_;

import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class SectionDetailsController_
    extends SectionDetailsController
    implements OnViewChangedListener
{

    private Context context_;
    /**
     * Bound to the main looper, so posted runnables run on the UI thread whichever thread created
     * this object.
     */
    private Handler handler_ = new Handler(Looper.getMainLooper());

    private SectionDetailsController_(Context context) {
        context_ = context;
        init_();
    }

    public static SectionDetailsController_ getInstance_(Context context) {
        // Creates a new instance on each call; nothing is cached or shared.
        return new SectionDetailsController_(context);
    }

    private void init_() {
        // Registers this instance with the current view-change notifier; the resulting
        // onViewChanged callback is what fills the view fields.
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        mDataProvider = DetailsDataProvider_.getInstance_(context_);
    }

    public final void rebind(Context context) {
        // Swaps the context and runs init_ again, registering once more and replacing
        // mDataProvider with a provider built for the new context.
        context_ = context;
        init_();
    }

    @Override
    public final void onViewChanged(HasViews hasViews) {
        priority = ((TextView) hasViews.findViewById(R.id.singleOrder_fHeader_sDetails_PriorityTV));
        status = ((TextView) hasViews.findViewById(R.id.singleOrder_fHeader_sDetails_StatusTV));
        projNo = ((TextView) hasViews.findViewById(R.id.singleOrder_fHeader_sDetails_ProjectNrTV));
        labelColor = ((TextView) hasViews.findViewById(R.id.singleOrder_fHeader_sDetails_LabelColorTV));
        type = ((TextView) hasViews.findViewById(R.id.singleOrder_fHeader_sDetails_TypeTV));
        label = ((TextView) hasViews.findViewById(R.id.singleOrder_fHeader_sDetails_LabelTV));
        rootContainer = ((LinearLayout) hasViews.findViewById(R.id.singleOrder_fHeader_sDetails_detailsProjRoot));
        subtype = ((TextView) hasViews.findViewById(R.id.singleOrder_fHeader_sDetails_SubtypeTV));
        detailsRootContainer = ((LinearLayout) hasViews.findViewById(R.id.singleOrder_fHeader_sDetails_detailsRoot));
        project = ((TextView) hasViews.findViewById(R.id.singleOrder_fHeader_sDetails_ProjectTV));
        projectRootContainer = ((LinearLayout) hasViews.findViewById(R.id.singleOrder_fHeader_sDetails_projectRoot));
    }

    @Override
    @MainThread
    public final void applyConfiguration(final ConfigTab configTab) {
        // On the main thread the parent logic runs right away, inside this call.
        if (Thread.currentThread() == Looper.getMainLooper().getThread()) {
            super.applyConfiguration(configTab);
        } else {
            // From any other thread the parent call is queued on the main looper, so the caller
            // returns before any container visibility has changed.
            handler_.post(new Runnable() {


                @Override
                public void run() {
                    SectionDetailsController_.super.applyConfiguration(configTab);
                }

            });
        }
    }

}

/*
 * Concrete subclass of SectionBreadcrumbController that wires its collaborators and views and
 * keeps updates on the UI thread. getInstance_ runs init_, which registers for view-change
 * notifications and creates the provider and data controller. onViewChanged then binds the
 * breadcrumb view and attaches the click listener. updateWithData runs the parent logic
 * immediately when on the main thread, or posts it there from any other thread.
 */
package com.solretia.fieldmobile.childappworkorder.modules.details.tabs.files.sections.breadcrumbs;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.support.annotation.MainThread;

import com.solretia.fieldmobile.childappworkorder.R;
import com.solretia.fieldmobile.childappworkorder.data_access.model.WorkOrderDataObject;
import com.solretia.fieldmobile.childappworkorder.modules.details.data.FilesViewDataController_;
import com.solretia.fieldmobile.childappworkorder.modules.details.tabs.files.sections.breadcrumbs.customviews.BreadcrumbView;
import com.solretia.fieldmobile.childappworkorder.modules.details.tabs.files.sections.breadcrumbs.data.SectionBreadcrumbDataProvider_;

import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class SectionBreadcrumbController_
        extends SectionBreadcrumbController
        implements OnViewChangedListener
{

    private Context context_;
    /**
     * Bound to the main looper, so anything posted here runs on the UI thread whatever thread
     * posted it.
     */
    private Handler handler_ = new Handler(Looper.getMainLooper());

    private SectionBreadcrumbController_(Context context) {
        context_ = context;
        init_();
    }

    public static SectionBreadcrumbController_ getInstance_(Context context) {
        return new SectionBreadcrumbController_(context);
    }

    private void init_() {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        mDataProvider = SectionBreadcrumbDataProvider_.getInstance_(context_);
        mDataController = FilesViewDataController_.getInstance_(context_);
    }

    /**
     * Swaps the context and reruns init_, which registers again and replaces the provider and data
     * controller with instances built from the new context.
     */
    public final void rebind(Context context) {
        context_ = context;
        init_();
    }

    @Override
    public final void onViewChanged(HasViews hasViews) {
        mBreadcrumbView = ((BreadcrumbView) hasViews.findViewById(R.id.singleOrder_fFiles_breadcrumbs));
        // The listener is attached only after the view field is assigned, because
        // setBreadcrumbListener dereferences it.
        setBreadcrumbListener();
    }

    @Override
    @MainThread
    public final void updateWithData(final WorkOrderDataObject workorder) {
        if (Thread.currentThread() == Looper.getMainLooper().getThread()) {
            super.updateWithData(workorder);
        } else {
            // Off the main thread the workorder is captured and the parent update is deferred to
            // the main loop, so it runs later, not before this call returns.
            handler_.post(new Runnable() {
                @Override
                public void run() {
                    SectionBreadcrumbController_.super.updateWithData(workorder);
                }
            });
        }
    }

}

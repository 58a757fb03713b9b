/*
 * Builds a SectionListController by hand and enforces its main-thread rule. getInstance_ creates a
 * new controller each time. init_ registers it for view-change callbacks and resolves its data
 * provider and data controller for the context. onViewChanged then looks up the list and empty
 * views and calls setupList. updateWithData runs the parent logic directly on the main thread and
 * otherwise posts it to a main-looper handler.
 */
package com.solretia.fieldmobile.childappworkorder.modules.details.tabs.files.sections.list;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.support.annotation.MainThread;
import android.widget.ListView;

import com.solretia.fieldmobile.childappworkorder.R;
import com.solretia.fieldmobile.childappworkorder.data_access.model.WorkOrderDataObject;
import com.solretia.fieldmobile.childappworkorder.modules.details.data.FilesViewDataController_;
import com.solretia.fieldmobile.childappworkorder.modules.details.tabs.files.sections.list.data.SectionListDataProvider_;

import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class SectionListController_
        extends SectionListController
        implements OnViewChangedListener
{

    private final Handler handler_ = new Handler(Looper.getMainLooper());
    private Context context_;

    private SectionListController_(Context context) {
        context_ = context;
        init_();
    }

    public static SectionListController_ getInstance_(Context context) {
        return new SectionListController_(context);
    }

    private void init_() {
        // Registering here is what lets onViewChanged bind the views later; rebind registers again
        // for the new context.
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        mDataProvider = SectionListDataProvider_.getInstance_(context_);
        mDataController = FilesViewDataController_.getInstance_(context_);
    }

    public void rebind(Context context) {
        context_ = context;
        init_();
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        mListView = ((ListView) hasViews.findViewById(R.id.singleOrder_fFiles_list));
        mListEmptyView = hasViews.findViewById(R.id.singleOrder_fFiles_list_empty_view);
        // setupList runs only after both views are assigned, because it uses both.
        setupList();
    }

    @MainThread
    @Override
    public void updateWithData(final WorkOrderDataObject workorder) {
        if (Thread.currentThread() == Looper.getMainLooper().getThread()) {
            super.updateWithData(workorder);
        } else {
            // Off the main thread the update is posted, so it runs later and the caller does not
            // wait for it.
            handler_.post(new Runnable() {
                @Override
                public void run() {
                    SectionListController_.super.updateWithData(workorder);
                }
            });
        }
    }

}

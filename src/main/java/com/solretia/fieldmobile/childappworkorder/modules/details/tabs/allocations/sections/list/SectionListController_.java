/*
 * Wires a SectionListController to its collaborators and views. Construction or rebind sets the
 * preferences, database-manager and list-data-provider fields for the given context and registers
 * this object with OnViewChangedNotifier. When the notifier delivers a HasViews, onViewChanged
 * binds the AmazingListView and its empty-state TextView and then runs afterViews. setViewsEnabled
 * is routed onto the main looper's thread, so the superclass's view code runs there whichever
 * thread calls it.
 */
package com.solretia.fieldmobile.childappworkorder.modules.details.tabs.allocations.sections.list;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.widget.TextView;

import com.foound.widget.AmazingListView;
import com.solretia.fieldmobile.childappworkorder.R;
import com.solretia.fieldmobile.childappworkorder.data_access.db.WorkOrderDatabaseManager_;
import com.solretia.fieldmobile.childappworkorder.modules.details.tabs.allocations.sections.list.data.ListDataProvider_;
import com.solretia.fieldmobile.childappworkorder.preferences.SharedPreferencesOperations_;

import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class SectionListController_
    extends SectionListController
    implements OnViewChangedListener
{

    private Context context_;
    /**
     * Bound to the main looper; setViewsEnabled posts to it when it is called from another thread.
     */
    private Handler handler_ = new Handler(Looper.getMainLooper());

    private SectionListController_(Context context) {
        context_ = context;
        init_();
    }

    public static SectionListController_ getInstance_(Context context) {
        return new SectionListController_(context);
    }

    private void init_() {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        mSharedPreferences = SharedPreferencesOperations_.getInstance_(context_);
        mDatabaseManager = WorkOrderDatabaseManager_.getInstance_(context_);
        mDataProvider = ListDataProvider_.getInstance_(context_);
    }

    /**
     * Swaps in a new context and repeats the whole init_, so all three collaborator fields are
     * replaced with instances for that context and the listener is registered again.
     */
    public final void rebind(Context context) {
        context_ = context;
        init_();
    }

    @Override
    public final void onViewChanged(HasViews hasViews) {
        // Both views are bound before afterViews is called, so the superclass hook sees them set;
        // a view of another type fails the cast here.
        mList = ((AmazingListView) hasViews.findViewById(R.id.singleOrder_fAllocations_list));
        mListEmptyView = ((TextView) hasViews.findViewById(R.id.singleOrder_fAllocations_list_emptyView));
        afterViews();
    }

    @Override
    public final void setViewsEnabled() {
        // On the main thread the superclass runs at once; otherwise it is posted and runs later,
        // so the caller returns before any view changes.
        if (Thread.currentThread() == Looper.getMainLooper().getThread()) {
            super.setViewsEnabled();
        } else {
            handler_.post(new Runnable() {


                @Override
                public void run() {
                    SectionListController_.super.setViewsEnabled();
                }

            }
                    );
        }
    }

}

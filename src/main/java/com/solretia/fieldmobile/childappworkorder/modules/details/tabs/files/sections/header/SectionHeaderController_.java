/*
 * Concrete SectionHeaderController that wires its dependencies from a Context, binds its views
 * when the view hierarchy is ready, and keeps view updates on the main thread. Construction and
 * rebind both run init_, which registers the instance as a view-change listener and assigns the
 * data controller and provider. onViewChanged then looks up the column and icon views and attaches
 * the tap handlers. updateWithData and notifyOrderingChanged are overridden so that calls from
 * other threads are posted to the main looper.
 */
package com.solretia.fieldmobile.childappworkorder.modules.details.tabs.files.sections.header;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.support.annotation.MainThread;
import android.view.View;
import android.widget.ImageView;

import com.solretia.fieldmobile.childappworkorder.R;
import com.solretia.fieldmobile.childappworkorder.data_access.model.WorkOrderDataObject;
import com.solretia.fieldmobile.childappworkorder.modules.details.data.FilesViewDataController_;
import com.solretia.fieldmobile.childappworkorder.modules.details.tabs.files.sections.header.data.OrderingValueType;
import com.solretia.fieldmobile.childappworkorder.modules.details.tabs.files.sections.header.data.SectionHeaderDataProvider_;

import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class SectionHeaderController_
    extends SectionHeaderController
    implements OnViewChangedListener
{

    /**
     * Bound to the main looper, so every posted Runnable runs on the UI thread.
     */
    private Handler handler_ = new Handler(Looper.getMainLooper());
    private Context context_;

    private SectionHeaderController_(Context context) {
        context_ = context;
        init_();
    }

    /**
     * Builds a new instance on each call; no instance is cached here.
     */
    public static SectionHeaderController_ getInstance_(Context context) {
        return new SectionHeaderController_(context);
    }

    private void init_() {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        mDataController = FilesViewDataController_.getInstance_(context_);
        mDataProvider = SectionHeaderDataProvider_.getInstance_(context_);
    }

    /**
     * Replaces the context and runs init_ again, which registers the listener again and reassigns
     * both dependencies from the new context.
     */
    public final void rebind(Context context) {
        context_ = context;
        init_();
    }

    @Override
    public final void onViewChanged(HasViews hasViews) {
        // Any id missing from the hierarchy yields null. Click listeners are attached only to the
        // column views that were found, while the icon views are stored as found.
        mColumnDetailsView = hasViews.findViewById(R.id.fileListHeaderColDetails);
        mColumnDateView = hasViews.findViewById(R.id.fileListHeaderColDate);
        mColumnTypeView = hasViews.findViewById(R.id.fileListHeaderColType);
        mColumnDateOrderingView = ((ImageView) hasViews.findViewById(R.id.fileListHeaderColDateOrderIcon));
        mColumnNameOrderingView = ((ImageView) hasViews.findViewById(R.id.fileListHeaderColNameOrderIcon));
        mColumnNameView = hasViews.findViewById(R.id.fileListHeaderColName);
        mColumnTypeOrderingView = ((ImageView) hasViews.findViewById(R.id.fileListHeaderColTypeOrderIcon));
        mColumnDetailsOrderingView = ((ImageView) hasViews.findViewById(R.id.fileListHeaderColDetailsOrderIcon));
        if (mColumnDateView != null) {
            mColumnDateView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    orderByDate();
                }
            });
        }
        if (mColumnDetailsView != null) {
            mColumnDetailsView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    orderByDetails();
                }
            });
        }
        if (mColumnNameView != null) {
            mColumnNameView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    orderByName();
                }
            });
        }
        if (mColumnTypeView != null) {
            mColumnTypeView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    orderByType();
                }
            });
        }
    }

    @Override
    @MainThread
    public final void updateWithData(final WorkOrderDataObject workorder) {
        // On the main thread the superclass runs at once and synchronously. From any other thread
        // it is queued and runs later, so the caller returns before the icons change.
        if (Thread.currentThread() == Looper.getMainLooper().getThread()) {
            super.updateWithData(workorder);
        } else {
            handler_.post(new Runnable() {
                @Override
                public void run() {
                    SectionHeaderController_.super.updateWithData(workorder);
                }
            });
        }
    }

    /**
     * Because the superclass's updateWithData and onEventMainThread call notifyOrderingChanged
     * virtually, they land in this override, which applies the same main-thread check before
     * hiding and showing icons.
     */
    @Override
    @MainThread
    public final void notifyOrderingChanged(final OrderingValueType valueType, final boolean ascending) {
        if (Thread.currentThread() == Looper.getMainLooper().getThread()) {
            super.notifyOrderingChanged(valueType, ascending);
        } else {
            handler_.post(new Runnable() {
                @Override
                public void run() {
                    SectionHeaderController_.super.notifyOrderingChanged(valueType, ascending);
                }
            });
        }
    }

}

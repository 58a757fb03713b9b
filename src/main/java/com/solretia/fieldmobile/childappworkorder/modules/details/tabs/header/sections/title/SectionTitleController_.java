/*
 * Subclass that wires SectionTitleController's beans and views and lets applyConfiguration be
 * called from any thread. Construction registers for view-change notifications and builds the
 * title provider and the database manager from the Context. onViewChanged later looks up the four
 * views by id and binds the error image's click to the parent handler. applyConfiguration runs the
 * parent method at once on the main thread, and otherwise posts it to the main looper.
 */
package com.solretia.fieldmobile.childappworkorder.modules.details.tabs.header.sections.title;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.support.annotation.MainThread;
import android.view.View;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.solretia.fieldmobile.childappworkorder.R;
import com.solretia.fieldmobile.childappworkorder.data_access.db.WorkOrderDatabaseManager_;
import com.solretia.fieldmobile.childappworkorder.model.domain.configuration.ConfigTab;
import com.solretia.fieldmobile.childappworkorder.modules.details.tabs.header.sections.title.data.TitleDataProvider_;

import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class SectionTitleController_ extends SectionTitleController
    implements OnViewChangedListener
{

    private Context context_;
    /**
     * Bound to the main looper, so posted work runs on the UI thread whichever thread built this
     * instance.
     */
    private Handler handler_ = new Handler(Looper.getMainLooper());

    private SectionTitleController_(Context context) {
        context_ = context;
        init_();
    }

    public static SectionTitleController_ getInstance_(Context context) {
        return new SectionTitleController_(context);
    }

    private void init_() {
        // The view fields stay null until the notifier calls onViewChanged.
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        mDataProvider = TitleDataProvider_.getInstance_(context_);
        mDatabaseManager = WorkOrderDatabaseManager_.getInstance_(context_);
    }

    /**
     * Registers again and creates new provider and manager instances for the new context. Views
     * are not looked up again here.
     */
    public final void rebind(Context context) {
        context_ = context;
        init_();
    }

    @Override
    public final void onViewChanged(HasViews hasViews) {
        dateAndTimeView = ((TextView) hasViews.findViewById(R.id.singleOrder_fHeader_sTitle_DateAndTimeTV));
        rootContainer = ((LinearLayout) hasViews.findViewById(R.id.singleOrder_fHeader_sTitle_root));
        referenceView = ((TextView) hasViews.findViewById(R.id.singleOrder_fHeader_sTitle_ReferenceTV));
        errorImage = ((ImageButton) hasViews.findViewById(R.id.workorder_error_image));
        // If the layout has no error image, the field stays null and no click handler is set.
        if (errorImage != null) {
            errorImage.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    SectionTitleController_.this.onShowOnMapBtnClicked();
                }

            }
            );
        }
    }

    @MainThread
    @Override
    public final void applyConfiguration(final ConfigTab configTab) {
        // On the main thread the visibility changes before the call returns. From any other thread
        // the change is posted, so the caller returns first and the views update later.
        if (Thread.currentThread() == Looper.getMainLooper().getThread()) {
            super.applyConfiguration(configTab);
        } else {
            handler_.post(new Runnable() {


                @Override
                public void run() {
                    SectionTitleController_.super.applyConfiguration(configTab);
                }

            }
            );
        }
    }
}

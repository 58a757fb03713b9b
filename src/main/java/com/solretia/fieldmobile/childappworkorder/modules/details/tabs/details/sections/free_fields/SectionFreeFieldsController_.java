/*
 * Subclass that wires the section controller at runtime. It resolves the data provider and
 * configuration handler beans for a context and binds the four section views by id when
 * onViewChanged is called. It also wraps selected methods so they run on the main thread or a
 * background executor. getInstance_ returns a new instance on every call.
 */
package com.solretia.fieldmobile.childappworkorder.modules.details.tabs.details.sections.free_fields;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.support.annotation.MainThread;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.solretia.fieldmobile.childappworkorder.R;
import com.solretia.fieldmobile.childappworkorder.model.domain.configuration.ConfigTab;
import com.solretia.fieldmobile.childappworkorder.modules.ConfigurationHandler_;
import com.solretia.fieldmobile.childappworkorder.modules.details.tabs.details.sections.free_fields.data.SectionFreeFieldsDataProvider_;

import java.util.GregorianCalendar;

import org.androidannotations.api.BackgroundExecutor;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class SectionFreeFieldsController_ extends SectionFreeFieldsController
    implements OnViewChangedListener
{

    private Context context_;

    private void init_() {
        // Registers with OnViewChangedNotifier so onViewChanged is called with the view lookup
        // once the layout is available.
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        mDataProvider = SectionFreeFieldsDataProvider_.getInstance_(context_);
        mConfigurationHandler = ConfigurationHandler_.getInstance_(context_);
    }

    private SectionFreeFieldsController_(Context context) {
        context_ = context;
        init_();
    }

    public static SectionFreeFieldsController_ getInstance_(Context context) {
        return new SectionFreeFieldsController_(context);
    }

    /**
     * Swaps the context and repeats the registration and bean lookup, replacing the beans held
     * before.
     */
    public final void rebind(Context context) {
        context_ = context;
        init_();
    }

    @Override
    public final void onViewChanged(HasViews hasViews) {
        // Assigns the views found by their resource ids; any id not found leaves its field null.
        sFreeFields_LeftContainer = ((LinearLayout) hasViews.findViewById(R.id.singleOrder_fDetails_sFreeFields_LeftContainerLL));
        sFreeFields_RightContainer = ((LinearLayout) hasViews.findViewById(R.id.singleOrder_fDetails_sFreeFields_RightContainerLL));
        sFreeFields_Root = hasViews.findViewById(R.id.singleOrder_fDetails_sFreeFields_root);
        sFreeFields_Header = ((TextView) hasViews.findViewById(R.id.freeFieldsHeader));
    }

    /**
     * Handler on the main looper, used to move calls made on other threads onto the UI thread.
     */
    private Handler handler_ = new Handler(Looper.getMainLooper());

    @Override
    @MainThread
    public final void applyConfiguration(final ConfigTab tab) {
        // When called off the main thread, the base method is posted to the main thread and this
        // call returns at once, so the work happens later; on the main thread it runs immediately.
        if ( (Thread.currentThread() != Looper.getMainLooper().getThread()) ) {
            handler_.post(new Runnable(){
                @Override
                public void run() {
                    SectionFreeFieldsController_.super.applyConfiguration(tab);
                }
            });
            return ;
        }
        super.applyConfiguration(tab);
    }

    @Override
    @MainThread
    public final void setViewsEnabled() {
        // Same main-thread routing as applyConfiguration.
        if ( (Thread.currentThread() != Looper.getMainLooper().getThread()) ) {
            handler_.post(new Runnable(){
                @Override
                public void run() {
                    SectionFreeFieldsController_.super.setViewsEnabled();
                }
            });
            return ;
        }
        super.setViewsEnabled();
    }

    @Override
    @MainThread
    public final void onViewFocused(final View viewWithFocus, final View viewToScrollTo) {
        // Same routing; the two views are captured as final parameters for the posted runnable.
        if ( (Thread.currentThread() != Looper.getMainLooper().getThread()) ) {
            handler_.post(new Runnable(){
                @Override
                public void run() {
                    SectionFreeFieldsController_.super.onViewFocused(viewWithFocus, viewToScrollTo);
                }
            });
            return ;
        }
        super.onViewFocused(viewWithFocus, viewToScrollTo);
    }

    @Override
    public final void updateFreeFieldValue(final int id, final String newValue) {
        // Queues the database write on BackgroundExecutor with an empty id, no delay and an empty
        // serial, and returns at once. Any Throwable escaping the write goes to the default
        // uncaught exception handler.
        BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0, "") {
            @Override
            public void execute() {
                try {
                    SectionFreeFieldsController_.super.updateFreeFieldValue(id, newValue);
                } catch (Throwable e) {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }
        });
    }

    @Override
    public final void updateFreeFieldDateValue(final int id, final GregorianCalendar calendar) {
        // Same background queuing, used for date writes.
        BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0, "") {
            @Override
            public void execute() {
                try {
                    SectionFreeFieldsController_.super.updateFreeFieldDateValue(id, calendar);
                } catch (Throwable e) {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }
        });
    }

}

/*
 * Subclass that wires SectionEmployeesController to its context, views and data provider.
 * getInstance_ builds an instance, and init_ registers it with OnViewChangedNotifier and sets the
 * data provider. When a view tree is bound, onViewChanged looks up each view by resource id and
 * then calls showListsIfRequired. applyConfiguration is moved onto the main thread when it is
 * called from another thread.
 */
package com.solretia.fieldmobile.childappworkorder.modules.details.tabs.header.sections.employees;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.support.annotation.MainThread;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.solretia.fieldmobile.childappworkorder.R;
import com.solretia.fieldmobile.childappworkorder.model.domain.configuration.ConfigTab;
import com.solretia.fieldmobile.childappworkorder.modules.details.tabs.header.sections.employees.data.EmployeesDataProvider_;

import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class SectionEmployeesController_ extends SectionEmployeesController
        implements OnViewChangedListener {

    /**
     * Handler on the main looper, used to post applyConfiguration onto the UI thread.
     */
    private Handler handler_ = new Handler(Looper.getMainLooper());

    private Context context_;

    private SectionEmployeesController_(Context context) {
        context_ = context;
        init_();
    }

    public static SectionEmployeesController_ getInstance_(Context context) {
        // Each call creates a new instance; nothing is cached.
        return new SectionEmployeesController_(context);
    }

    private void init_() {
        // Registration makes onViewChanged run when a view tree is bound. mDataProvider is set
        // here because it is the field marked @Bean.
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        mDataProvider = EmployeesDataProvider_.getInstance_(context_);
    }

    /**
     * Switches to the new context and reruns init_, which registers again and replaces the data
     * provider with one built for the new context.
     */
    public final void rebind(Context context) {
        context_ = context;
        init_();
    }

    @Override
    public final void onViewChanged(HasViews hasViews) {
        // Every view field is assigned before showListsIfRequired runs, because that method
        // dereferences employeesList and employeeGroupsList.
        employeesListPreview = (TextView) hasViews.findViewById(R.id.singleOrder_fHeader_sEmployees_EmployeesListPreview);
        employeeGroupsListPreviewRoot = (LinearLayout) hasViews.findViewById(R.id.singleOrder_fHeader_sEmployees_EmployeeGroupsListPreviewRoot);
        employeeGroupsExpandIcon = (ImageView) hasViews.findViewById(R.id.singleOrder_fHeader_sEmployees_EmployeeGroupsExpandIcon);
        employeesListPreviewRoot = (LinearLayout) hasViews.findViewById(R.id.singleOrder_fHeader_sEmployees_EmployeesListPreviewRoot);
        employeeGroupsListPreview = (TextView) hasViews.findViewById(R.id.singleOrder_fHeader_sEmployees_EmployeeGroupsListPreview);
        employeesList = (TextView) hasViews.findViewById(R.id.singleOrder_fHeader_sEmployees_EmployeesListTV);
        rootContainer = (LinearLayout) hasViews.findViewById(R.id.singleOrder_fHeader_sEmployees_root);
        employeesExpandIcon = (ImageView) hasViews.findViewById(R.id.singleOrder_fHeader_sEmployees_EmployeesExpandIcon);
        employeeGroupsList = (TextView) hasViews.findViewById(R.id.singleOrder_fHeader_sEmployees_EmployeeGroupsListTV);

        showListsIfRequired();
    }

    @Override
    @MainThread
    public final void applyConfiguration(final ConfigTab configTab) {
        Looper mainLooper = Looper.getMainLooper();
        // On the main thread the call runs directly. From any other thread it is posted to
        // handler_, so the caller returns before the configuration is applied.
        if (Thread.currentThread() == mainLooper.getThread()) {
            super.applyConfiguration(configTab);
        } else {
            handler_.post(new Runnable() {
                @Override
                public void run() {
                    SectionEmployeesController_.super.applyConfiguration(configTab);
                }
            });
        }
    }

}

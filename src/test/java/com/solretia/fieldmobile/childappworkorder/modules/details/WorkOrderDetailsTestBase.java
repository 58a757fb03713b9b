package com.solretia.fieldmobile.childappworkorder.modules.details;

import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Looper;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.widget.TextView;

import com.solretia.fieldmobile.childappworkorder.R;
import com.solretia.fieldmobile.childappworkorder.WorkOrderTestBase;
import com.solretia.fieldmobile.childappworkorder.implementations.WorkOrderConfigurationHandler_;
import com.solretia.fieldmobile.childappworkorder.modules.details.data.FilesViewDataController_;
import com.solretia.fieldmobile.mainapp.MainAppActivity;
import com.solretia.fieldmobile.mainapp.Module;
import com.solretia.fieldmobile.mainapp.ModuleHost;

import de.greenrobot.event.EventBus;

import org.junit.After;
import org.junit.Before;
import org.robolectric.shadows.ShadowDialog;

import java.util.concurrent.Callable;

/**
 * Opens the stored order WO-1 (push.xml, E7 logged in) in the details pager, the module started
 * in the app's MainAppActivity_ (mainapp.ModuleHost).
 */
public abstract class WorkOrderDetailsTestBase extends WorkOrderTestBase {

    protected ModuleHost host;
    /** The READ response queued by opening the order. */
    protected String readResponse;
    protected MainAppActivity activity;

    @Before
    public void openOrder() throws Exception {
        // screens of earlier tests whose activity was never destroyed stay subscribed to the
        // process-wide bus: start from a fresh default bus
        java.lang.reflect.Field bus = EventBus.class.getDeclaredField("defaultInstance");
        bus.setAccessible(true);
        bus.set(null, null);
        EventBus.getDefault().register(this);
        // the files tab's singleton keeps the folder of an earlier test
        java.lang.reflect.Field files = FilesViewDataController_.class.getDeclaredField("instance_");
        files.setAccessible(true);
        files.set(null, null);
        if (configuration() != null) {
            WorkOrderConfigurationHandler_.getInstance_(app).setConfiguration(configuration());
            settle();
        }
        beforeOpening();
        push(resource("push.xml"));
        sent.clear();
        prefs.setSelectedWorkOrderExternalId("WO-1");
        host = new ModuleHost(Module.Workorder);
        activity = host.activity();
        host.start();
        await(() -> text(R.id.singleOrder_fHeader_sTitle_ReferenceTV).length() > 0 && sent.size() == 1);
        readResponse = queuedXml(0).replaceAll("\\s", "");
        sent.clear();
    }

    protected void beforeOpening() throws Exception {
    }

    /** The module configuration in force when the order opens; null: none (every tab). */
    protected String configuration() throws Exception {
        return null;
    }

    @After
    public void closeOrder() {
        host.close();
    }

    /** Lets the background tasks and the main looper run until the condition holds. */
    protected void await(Callable<Boolean> condition) throws Exception {
        for (int i = 0; i < 300; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            settle();
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.call()) {
                return;
            }
            Thread.sleep(10);
        }
        throw new AssertionError("condition not reached");
    }

    protected void idle() throws Exception {
        await(() -> true);
    }

    protected View view(int id) {
        return activity.findViewById(id);
    }

    protected String text(int id) {
        View v = view(id);
        return v == null ? "" : ((TextView) v).getText().toString();
    }

    /** Clicks the given button of the dialog on top. */
    protected void clickDialogButton(int which) throws Exception {
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((AlertDialog) dialog).getButton(which).performClick();
        idle();
    }

    protected void clickPositive() throws Exception {
        clickDialogButton(DialogInterface.BUTTON_POSITIVE);
    }

    protected void showTab(Class<?> tabClass) throws Exception {
        android.support.v4.view.ViewPager pager = (android.support.v4.view.ViewPager) view(R.id.pager);
        SingleFragmentsAdapter adapter = (SingleFragmentsAdapter) pager.getAdapter();
        for (int i = 0; i < adapter.getCount(); i++) {
            if (adapter.getFragmentClass(i).isAssignableFrom(tabClass) || tabClass.isAssignableFrom(adapter.getFragmentClass(i))) {
                pager.setCurrentItem(i);
            }
        }
        idle();
    }
}

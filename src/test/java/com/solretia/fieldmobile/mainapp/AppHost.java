package com.solretia.fieldmobile.mainapp;

import static org.robolectric.Shadows.shadowOf;

import android.accounts.Account;
import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.app.Service;
import android.content.ContentResolver;
import android.content.ISyncAdapter;
import android.content.ISyncContext;
import android.content.Intent;
import android.content.PeriodicSync;
import android.content.SyncResult;
import android.os.Bundle;
import android.os.Looper;
import android.os.Process;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.google.firebase.messaging.RemoteMessage;
import com.google.gson.JsonObject;
import com.solretia.fieldmobile.mainapp.server.sync.GenericAccountService;

import java.io.File;
import java.io.IOException;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Callable;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowBinder;
import org.robolectric.shadows.ShadowContentResolver;
import org.robolectric.shadows.ShadowDialog;

import standin.server.StandinServer;

/**
 * The host's part under Robolectric, shared by the start program and the tests: the stand-in
 * server, launching the manifest's launcher activity, waiting for the app's background work,
 * reading the screen, typing a login, tapping the drawer and delivering a push.
 */
final class AppHost {

    private AppHost() {
    }

    /** Starts the stand-in server on the port (0: a free one) and points service_base_url at it. */
    static StandinServer startServer(int port) throws IOException {
        return startServer(port, new File("stubs/data"));
    }

    /** The same with the data from another folder (a copy a test may change). */
    static StandinServer startServer(int port, File data) throws IOException {
        StandinServer server = new StandinServer(data);
        server.start(port);
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName())
                .applicationInfo.metaData.putString("service_base_url", "http://127.0.0.1:" + server.getPort());
        return server;
    }

    /**
     * Clears the process-wide singletons an earlier test left in the same class loader (EventBus's
     * main-thread poster would stay stuck on a message dropped by Robolectric's looper reset).
     */
    static void resetSingletons() throws Exception {
        clearStatic(de.greenrobot.event.EventBus.class, "defaultInstance");
        clearStatic(Class.forName("com.solretia.fieldmobile.mainapp.preferences.SharedPreferencesOperations"), "mInstance");
        clearStatic(UserPermissionsHandler_.class, "instance_");
    }

    static void clearStatic(Class<?> type, String field) throws Exception {
        Field f = type.getDeclaredField(field);
        f.setAccessible(true);
        f.set(null, null);
    }

    /**
     * Starts the activity the manifest names as launcher, as the system launcher would, on a device
     * that takes its time from the network (as phones do by default; Robolectric's does not).
     */
    static ActivityController<? extends Activity> launch() throws ClassNotFoundException {
        Application app = RuntimeEnvironment.getApplication();
        android.provider.Settings.Global.putInt(app.getContentResolver(), android.provider.Settings.Global.AUTO_TIME, 1);
        Intent intent = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        SyncRequests.sRequested.clear();
        Class<? extends Activity> type = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
        ActivityController<? extends Activity> controller = Robolectric.buildActivity(type, intent).setup();
        idle();
        return controller;
    }

    /**
     * Closes the activity (it leaves EventBus) and gives the next test class a fresh EventBus, so
     * events the app's worker threads still post reach nobody there.
     */
    static void close(ActivityController<? extends Activity> controller) throws Exception {
        controller.pause().stop().destroy();
        idle();
        clearStatic(de.greenrobot.event.EventBus.class, "defaultInstance");
    }

    static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Runs the main looper while background threads work, until the condition holds or time runs out. */
    static boolean idleUntil(Callable<Boolean> condition, long timeoutMillis) throws Exception {
        long end = System.currentTimeMillis() + timeoutMillis;
        while (System.currentTimeMillis() < end) {
            idle();
            if (condition.call()) {
                return true;
            }
            Thread.sleep(25);
        }
        idle();
        return condition.call();
    }

    static void idleFor(long millis) throws Exception {
        idleUntil(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return false;
            }
        }, millis);
    }

    /**
     * Keeps every sync the app requests (Robolectric's content resolver keeps only the last one), so
     * that runSyncs can run them; a class that runs syncs names it in its {@code @Config(shadows)}.
     */
    @Implements(ContentResolver.class)
    public static class SyncRequests extends ShadowContentResolver {
        static final List<Bundle> sRequested = java.util.Collections.synchronizedList(new ArrayList<Bundle>());

        @Implementation
        protected static void requestSync(Account account, String authority, Bundle extras) {
            ShadowContentResolver.requestSync(account, authority, extras);
            sRequested.add(new Bundle(extras));
        }
    }

    /**
     * The sync framework's part (Robolectric has none): runs each sync the app has registered
     * (periodic) or requested, once, then each sync that those request (paging), until none is
     * requested for quietMillis.
     */
    static void runSyncs(long quietMillis) throws Exception {
        String authority = RuntimeEnvironment.getApplication().getPackageName();
        Account account = GenericAccountService.GetAccount(authority);
        List<Bundle> due = new ArrayList<Bundle>();
        for (PeriodicSync sync : ContentResolver.getPeriodicSyncs(account, authority)) {
            due.add(sync.extras);
        }
        do {
            synchronized (SyncRequests.sRequested) {
                for (Bundle extras : SyncRequests.sRequested) {
                    extras.remove("expedited");   // taken: the framework runs a request once
                    extras.remove("force");
                    boolean known = false;
                    for (Bundle other : due) {
                        known |= PeriodicSync.syncExtrasEquals(extras, other);
                    }
                    if (!known) {
                        due.add(extras);
                    }
                }
                SyncRequests.sRequested.clear();
            }
            for (Bundle extras : due) {
                startSync(account, authority, extras);
            }
            due.clear();
        } while (idleUntil(() -> !SyncRequests.sRequested.isEmpty(), quietMillis));
    }

    /**
     * As the system does it: binds the manifest's sync service, starts its adapter's sync through the
     * binder and waits until the adapter reports it finished (the next one may start only then).
     */
    static void startSync(Account account, String authority, Bundle extras) throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        Intent bind = new Intent("android.content.SyncAdapter").setPackage(authority);
        Class<?> type = Class.forName(app.getPackageManager().resolveService(bind, 0).serviceInfo.name);
        Service service = Robolectric.buildService(type.asSubclass(Service.class), bind).create().get();
        final java.util.concurrent.CountDownLatch finished = new java.util.concurrent.CountDownLatch(1);
        ISyncContext context = new ISyncContext.Stub() {
            @Override
            public void sendHeartbeat() {
            }

            @Override
            public void onFinished(SyncResult result) {
                finished.countDown();
            }
        };
        ShadowBinder.setCallingUid(Process.SYSTEM_UID);
        try {
            ISyncAdapter.Stub.asInterface(service.onBind(bind)).startSync(context, authority, account, extras);
        } finally {
            ShadowBinder.reset();
        }
        idleUntil(() -> finished.getCount() == 0, 30000);
    }

    /** True while a progress dialog shows (login, version check). */
    static boolean busy() {
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            if (dialog instanceof android.app.ProgressDialog && dialog.isShowing()) {
                return true;
            }
        }
        return false;
    }

    static void login(Activity activity, String user, String company, String password) {
        ((EditText) activity.findViewById(R.id.et_login_username)).setText(user);
        ((EditText) activity.findViewById(R.id.et_login_company)).setText(company);
        ((EditText) activity.findViewById(R.id.et_login_password)).setText(password);
        activity.findViewById(R.id.btn_login).performClick();
    }

    /** Rows of the drawer: "name" or "name (unread)". */
    static List<String> drawer(Activity activity) {
        ListView list = (ListView) activity.findViewById(R.id.left_drawer);
        ListAdapter adapter = list.getAdapter();
        List<String> rows = new ArrayList<String>();
        for (int i = 0; i < adapter.getCount(); i++) {
            View row = adapter.getView(i, null, list);
            String count = ((TextView) row.findViewById(R.id.drawer_item_count)).getText().toString();
            String name = ((TextView) row.findViewById(R.id.drawer_item_name)).getText().toString();
            rows.add(row.findViewById(R.id.drawer_item_count).getVisibility() == View.VISIBLE ? name + " (" + count + ")" : name);
        }
        return rows;
    }

    static void tapDrawer(Activity activity, int position) {
        ListView list = (ListView) activity.findViewById(R.id.left_drawer);
        list.performItemClick(list.getAdapter().getView(position, null, list), position, list.getAdapter().getItemId(position));
        idle();
    }

    /** The server queues a message for the user and the app receives its push through the Firebase stand-in. */
    static void push(StandinServer server, String user, String company, String module, String content) {
        JsonObject payload = server.push(user, company, module, content, 1, 2);
        Map<String, String> data = new HashMap<String, String>();
        data.put("NOTIFICATION_CONTENT", payload.get("NOTIFICATION_CONTENT").getAsString());
        Intent intent = new RemoteMessage(data).toIntent();
        Robolectric.buildService(FcmMessagingService.class, intent).create().startCommand(0, 1);
    }

    /** Visible texts: action bar title and subtitle, the activity's views, then each shown dialog. */
    static List<String> screen(Activity activity) {
        List<String> lines = new ArrayList<String>();
        if (activity instanceof AppCompatActivity && ((AppCompatActivity) activity).getSupportActionBar() != null) {
            CharSequence title = ((AppCompatActivity) activity).getSupportActionBar().getTitle();
            CharSequence subtitle = ((AppCompatActivity) activity).getSupportActionBar().getSubtitle();
            if (title != null) {
                lines.add("[title] " + title + (subtitle != null ? " - " + subtitle : ""));
            }
        }
        collect(activity.findViewById(android.R.id.content), lines);
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            if (dialog.isShowing()) {
                lines.add("[dialog]");
                collect(dialog.getWindow().getDecorView(), lines);
            }
        }
        return lines;
    }

    private static void collect(View view, List<String> lines) {
        if (view == null || !view.isShown()) {
            return;
        }
        if (view instanceof EditText) {
            EditText edit = (EditText) view;
            boolean password = (edit.getInputType() & 0xfff) == (android.text.InputType.TYPE_CLASS_TEXT | android.text.InputType.TYPE_TEXT_VARIATION_PASSWORD);
            String text = edit.getText().toString();
            lines.add("[" + edit.getHint() + "] " + (password ? text.replaceAll(".", "*") : text));
        } else if (view instanceof CheckBox) {
            lines.add((((CheckBox) view).isChecked() ? "[x] " : "[ ] ") + ((CheckBox) view).getText());
        } else if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            lines.add(((TextView) view).getText().toString());
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                collect(group.getChildAt(i), lines);
            }
        }
    }
}

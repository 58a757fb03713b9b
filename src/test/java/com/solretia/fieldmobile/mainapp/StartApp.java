package com.solretia.fieldmobile.mainapp;

import android.app.Activity;

import java.util.List;
import java.util.concurrent.Callable;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import standin.server.StandinServer;

/**
 * The start program (not a test: surefire runs it only when named): starts the stand-in server,
 * launches the manifest's launcher activity under Robolectric and prints what the screen shows.
 * <pre>
 * mvn -B -q test -Dtest=StartApp [-Dstart.user=anna -Dstart.company=demo -Dstart.password=anna-pass]
 *     [-Dstart.tap=1] [-Dstart.push="com.solretia.fieldmobile.childappalert|&lt;content&gt;"] [-Dstart.port=8080]
 * </pre>
 * With a user it logs in, runs the syncs as Android's sync framework would (AppHost.runSyncs)
 * and prints the screen and the drawer; start.tap taps that drawer row;
 * start.push has the server send that message to the user's module through the push stand-in.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = AppHost.SyncRequests.class)
public class StartApp {

    @Test
    public void run() throws Exception {
        StandinServer server = AppHost.startServer(Integer.parseInt(System.getProperty("start.port", "8080")));
        try {
            final Activity activity = AppHost.launch().get();
            print("Started " + activity.getClass().getSimpleName(), AppHost.screen(activity));

            String user = System.getProperty("start.user");
            if (user == null) {
                return;
            }
            String company = System.getProperty("start.company", "demo");
            AppHost.login(activity, user, company, System.getProperty("start.password", ""));
            AppHost.idleUntil(new Callable<Boolean>() {
                @Override
                public Boolean call() {
                    return !AppHost.busy();
                }
            }, 20000);
            // the modules' initial data arrives in the background after the login
            AppHost.idleFor(3000);
            AppHost.runSyncs(3000);
            print("After login as " + user + "@" + company, AppHost.screen(activity));
            print("Drawer", AppHost.drawer(activity));

            String tap = System.getProperty("start.tap");
            if (tap != null) {
                AppHost.tapDrawer(activity, Integer.parseInt(tap));
                AppHost.idleFor(1000);
                print("After tapping drawer row " + tap, AppHost.screen(activity));
            }

            String push = System.getProperty("start.push");
            if (push != null) {
                String[] parts = push.split("\\|", 2);
                AppHost.push(server, user, company, parts[0], parts.length > 1 ? parts[1] : "");
                AppHost.idleFor(3000);
                print("After a push to " + parts[0], AppHost.screen(activity));
                print("Drawer", AppHost.drawer(activity));
            }
        } finally {
            server.stop();
        }
    }

    private static void print(String heading, List<String> lines) {
        StringBuilder out = new StringBuilder("\n== ").append(heading).append(" ==\n");
        for (String line : lines) {
            out.append("  ").append(line).append('\n');
        }
        System.out.print(out);
    }
}

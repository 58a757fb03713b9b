/*
 * Wraps MainAppActivity so that its collaborators are injected, view-change listeners are
 * notified, UI-facing methods run on the main thread and network messages run off it. onCreate
 * fills the handler fields before the parent's onCreate runs, and keeps this instance's
 * OnViewChangedNotifier installed as the current notifier for that span. Each setContentView
 * overload then tells that notifier the views exist. The show, hide, update and notify methods
 * either call the parent directly or post the call to the main looper, while the two send methods
 * hand the parent call to BackgroundExecutor. IntentBuilder_ starts the activity from a context, a
 * platform fragment or a support fragment.
 */
package com.solretia.fieldmobile.mainapp;

import android.app.Activity;
import android.app.Fragment;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;

import com.solretia.fieldmobile.mainapp.ui.actionbar.ActionBarHandler_;
import com.solretia.fieldmobile.mainapp.ui.drawer.DrawerHandler_;
import com.solretia.fieldmobile.modulecommon.AuthenticationCredentials;

import org.androidannotations.api.BackgroundExecutor;
import org.androidannotations.api.SdkVersionHelper;
import org.androidannotations.api.builder.ActivityIntentBuilder;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class MainAppActivity_
    extends MainAppActivity
    implements HasViews
{

    /**
     * Collects listeners registered while this instance's notifier is the current one, and is
     * fired after each setContentView so they can look up views in this activity.
     */
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        // The previous notifier is saved and restored after super.onCreate, so registrations made
        // during init_ and the parent's onCreate go to this activity's notifier, and any outer
        // notifier is left as it was.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        // init_ runs before super.onCreate, so the four handler fields are already set when the
        // parent's onCreate executes.
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    /**
     * Fills the inherited fields with instances obtained from each class's getInstance_, using
     * this activity as the context; savedInstanceState is not read.
     */
    private void init_(Bundle savedInstanceState) {
        mDrawerHandler = DrawerHandler_.getInstance_(this);
        mActionBarHandler = ActionBarHandler_.getInstance_(this);
        mMainActivityContext = MainActivityContext_.getInstance_(this);
        mLifecycleObserver = AppLifecycleObserver_.getInstance_(this);
    }

    @Override
    public View findViewById(int id) {
        return super.findViewById(id);
    }

    @Override
    public final void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        // The notifier fires only after the parent has attached the new content, so listeners see
        // the new view hierarchy; the other two overloads follow the same order.
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    @Override
    public final void setContentView(View view, ViewGroup.LayoutParams params) {
        super.setContentView(view, params);
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    @Override
    public final void setContentView(View view) {
        super.setContentView(view);
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    /**
     * Each intent overload returns a builder that remembers its source, which startForResult later
     * uses to decide how the launch is made.
     */
    public static MainAppActivity_.IntentBuilder_ intent(Context context) {
        return new MainAppActivity_.IntentBuilder_(context);
    }

    public static MainAppActivity_.IntentBuilder_ intent(Fragment fragment) {
        return new MainAppActivity_.IntentBuilder_(fragment);
    }

    public static MainAppActivity_.IntentBuilder_ intent(android.support.v4.app.Fragment supportFragment) {
        return new MainAppActivity_.IntentBuilder_(supportFragment);
    }

    @Override
    public final boolean onKeyDown(int keyCode, KeyEvent event) {
        // Below platform level 5 the back key becomes an onBackPressed call, but only for the
        // first press and not for repeats. The event is passed on to super.onKeyDown afterwards in
        // every case.
        if (SdkVersionHelper.getSdkInt()< 5) {
            switch (keyCode) {
                case KeyEvent.KEYCODE_BACK:
                    if (event.getRepeatCount() == 0) {
                        onBackPressed();
                    }
            }
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public final void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request code 100 goes to onScanResult with the result Intent, and 101 goes to
        // onImageCaptureResult with only the result code. Any other code is ignored once the
        // parent has seen it.
        switch (requestCode) {
            case  100 :
                onScanResult(resultCode, data);
                break;
            case  101 :
                onImageCaptureResult(resultCode);
                break;
            default:
                break;
        }
    }

    /**
     * Bound to the main looper, so runnables posted here run on the UI thread whichever thread
     * posts them, and posts from one thread run in the order they were made.
     */
    private Handler handler_ = new Handler(Looper.getMainLooper());

    @Override
    public final void showSettingsFragment() {
        // On the UI thread the parent method runs at once, before this method returns. From any
        // other thread the call is only queued, so the caller cannot assume the fragment is shown
        // when the call returns. Every UI method below follows the same pattern.
        if (Thread.currentThread() == Looper.getMainLooper().getThread()) {
            super.showSettingsFragment();
        } else {
            handler_.post(new Runnable() {


                @Override
                public void run() {
                    // MainAppActivity_.super names the parent's implementation from inside the
                    // anonymous Runnable, where a plain super would refer to the Runnable's own
                    // superclass.
                    MainAppActivity_
                        .super
                        .showSettingsFragment();
                }
            });
        }
    }

    @Override
    public final void showSettingsPlaySoundPreferenceFragment() {
        if (Thread.currentThread() == Looper.getMainLooper().getThread()) {
            super.showSettingsPlaySoundPreferenceFragment();
        } else {
            handler_.post(new Runnable() {


                @Override
                public void run() {
                    MainAppActivity_
                        .super
                        .showSettingsPlaySoundPreferenceFragment();
                }
            });
        }
    }

    @Override
    public final void showSettingsVibrationPreferenceFragment() {
        if (Thread.currentThread() == Looper.getMainLooper().getThread()) {
            super.showSettingsVibrationPreferenceFragment();
        } else {
            handler_.post(new Runnable() {


                @Override
                public void run() {
                    MainAppActivity_
                        .super
                        .showSettingsVibrationPreferenceFragment();
                }
            });
        }
    }

    @Override
    public final void showToast(final String message, final int duration) {
        if (Thread.currentThread() == Looper.getMainLooper().getThread()) {
            // message and duration are final so that the Runnable can capture them, and the posted
            // toast uses the values passed at call time.
            super.showToast(message, duration);
        } else {
            handler_.post(new Runnable() {


                @Override
                public void run() {
                    MainAppActivity_
                        .super
                        .showToast(message, duration);
                }
            });
        }
    }

    @Override
    public final void showProgressDialog(final String text) {
        if (Thread.currentThread() == Looper.getMainLooper().getThread()) {
            super.showProgressDialog(text);
        } else {
            handler_.post(new Runnable() {


                @Override
                public void run() {
                    MainAppActivity_
                        .super
                        .showProgressDialog(text);
                }
            });
        }
    }

    @Override
    public final void setMenuItemsVisible() {
        if (Thread.currentThread() == Looper.getMainLooper().getThread()) {
            super.setMenuItemsVisible();
        } else {
            handler_.post(new Runnable() {


                @Override
                public void run() {
                    MainAppActivity_
                        .super
                        .setMenuItemsVisible();
                }
            });
        }
    }

    @Override
    public final void hideAllMenuItems() {
        if (Thread.currentThread() == Looper.getMainLooper().getThread()) {
            // When setMenuItemsVisible and hideAllMenuItems are both called from the same non-UI
            // thread, both go through the same handler. They therefore run in call order, so the
            // later call takes effect last.
            super.hideAllMenuItems();
        } else {
            handler_.post(new Runnable() {


                @Override
                public void run() {
                    MainAppActivity_
                        .super
                        .hideAllMenuItems();
                }
            });
        }
    }

    @Override
    public final void showAccountFragment() {
        if (Thread.currentThread() == Looper.getMainLooper().getThread()) {
            super.showAccountFragment();
        } else {
            handler_.post(new Runnable() {


                @Override
                public void run() {
                    MainAppActivity_
                        .super
                        .showAccountFragment();
                }
            });
        }
    }

    @Override
    public final void showSettingsPopupNotificationPreferenceFragment() {
        if (Thread.currentThread() == Looper.getMainLooper().getThread()) {
            super.showSettingsPopupNotificationPreferenceFragment();
        } else {
            handler_.post(new Runnable() {


                @Override
                public void run() {
                    MainAppActivity_
                        .super
                        .showSettingsPopupNotificationPreferenceFragment();
                }
            });
        }
    }

    @Override
    public final void hideProgressDialog() {
        if (Thread.currentThread() == Looper.getMainLooper().getThread()) {
            super.hideProgressDialog();
        } else {
            handler_.post(new Runnable() {


                @Override
                public void run() {
                    MainAppActivity_
                        .super
                        .hideProgressDialog();
                }
            });
        }
    }

    @Override
    public final void updateActionBar(final String title, final String subtitle, final boolean displayHomeAsUpEnabled, final boolean displayLogo, final boolean displayShowTitleAsEnabled) {
        if (Thread.currentThread() == Looper.getMainLooper().getThread()) {
            // All five arguments are passed on unchanged; off the UI thread, the values captured
            // at call time are applied when the post runs.
            super.updateActionBar(title, subtitle, displayHomeAsUpEnabled, displayLogo, displayShowTitleAsEnabled);
        } else {
            handler_.post(new Runnable() {


                @Override
                public void run() {
                    MainAppActivity_
                        .super
                        .updateActionBar(title, subtitle, displayHomeAsUpEnabled, displayLogo, displayShowTitleAsEnabled);
                }
            });
        }
    }

    @Override
    public final void showLoginFragment() {
        if (Thread.currentThread() == Looper.getMainLooper().getThread()) {
            super.showLoginFragment();
        } else {
            handler_.post(new Runnable() {


                @Override
                public void run() {
                    MainAppActivity_
                        .super
                        .showLoginFragment();
                }
            });
        }
    }

    @Override
    public final void showMainFragment() {
        if (Thread.currentThread() == Looper.getMainLooper().getThread()) {
            super.showMainFragment();
        } else {
            handler_.post(new Runnable() {


                @Override
                public void run() {
                    MainAppActivity_
                        .super
                        .showMainFragment();
                }
            });
        }
    }

    @Override
    public final void notifyConnectionChanged() {
        if (Thread.currentThread() == Looper.getMainLooper().getThread()) {
            // Because this call is moved to the UI thread, code running on network threads can
            // call it directly.
            super.notifyConnectionChanged();
        } else {
            handler_.post(new Runnable() {


                @Override
                public void run() {
                    MainAppActivity_
                        .super
                        .notifyConnectionChanged();
                }
            });
        }
    }

    @Override
    public final void setShouldDisplayMenuList(final boolean show) {
        if (Thread.currentThread() == Looper.getMainLooper().getThread()) {
            // show is captured as a final copy, so the posted call uses the value passed here.
            super.setShouldDisplayMenuList(show);
        } else {
            handler_.post(new Runnable() {


                @Override
                public void run() {
                    MainAppActivity_
                        .super
                        .setShouldDisplayMenuList(show);
                }
            });
        }
    }

    @Override
    public final void sendLoginMessage(final AuthenticationCredentials credentials) {
        // The parent's sendLoginMessage runs on a BackgroundExecutor thread. This method returns
        // at once, without waiting for that work or reporting its outcome to the caller.
        BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0, "") {


            @Override
            public void execute() {
                try {
                    MainAppActivity_
                        .super
                        .sendLoginMessage(credentials);
                } catch (Throwable e) {
                    // Any Throwable from the parent call is passed to the default uncaught
                    // exception handler along with the worker thread. This lets the failure reach
                    // the process's crash handling instead of ending quietly inside the executor.
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }
        });
    }

    @Override
    public final void sendRegisterDeviceMessage() {
        // Uses the same background dispatch and error forwarding as sendLoginMessage, with no
        // arguments to capture.
        BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0, "") {


            @Override
            public void execute() {
                try {
                    MainAppActivity_
                        .super
                        .sendRegisterDeviceMessage();
                } catch (Throwable e) {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }
        });
    }

    /**
     * Holds the Intent that targets MainAppActivity_ and remembers which kind of fragment, if any,
     * it was built from, so that startForResult can deliver the result there.
     */
    public static class IntentBuilder_
        extends ActivityIntentBuilder<MainAppActivity_.IntentBuilder_>
    {

        private Fragment fragment_;
        private android.support.v4.app.Fragment fragmentSupport_;

        public IntentBuilder_(Context context) {
            super(context, MainAppActivity_.class);
        }

        public IntentBuilder_(Fragment fragment) {
            // Uses the fragment's host activity as the context, and keeps the fragment so the
            // result is delivered to it rather than to the activity.
            super(fragment.getActivity(), MainAppActivity_.class);
            fragment_ = fragment;
        }

        public IntentBuilder_(android.support.v4.app.Fragment fragment) {
            super(fragment.getActivity(), MainAppActivity_.class);
            fragmentSupport_ = fragment;
        }

        @Override
        public void startForResult(int requestCode) {
            // The launch source is chosen in this order: support fragment, platform fragment,
            // Activity context, then any other Context. lastOptions is passed only on SDK 16 and
            // above, where the overloads that take an options Bundle exist.
            if (fragmentSupport_!= null) {
                fragmentSupport_.startActivityForResult(intent, requestCode);
            } else {
                if (fragment_!= null) {
                    if (Build.VERSION.SDK_INT >= 16) {
                        fragment_.startActivityForResult(intent, requestCode, lastOptions);
                    } else {
                        fragment_.startActivityForResult(intent, requestCode);
                    }
                } else {
                    if (context instanceof Activity) {
                        Activity activity = ((Activity) context);
                        if (Build.VERSION.SDK_INT >= 16) {
                            activity.startActivityForResult(intent, requestCode, lastOptions);
                        } else {
                            activity.startActivityForResult(intent, requestCode);
                        }
                    } else {
                        // A context that is not an Activity cannot receive a result, so the
                        // activity is started plainly and requestCode is unused.
                        if (Build.VERSION.SDK_INT >= 16) {
                            context.startActivity(intent, lastOptions);
                        } else {
                            context.startActivity(intent);
                        }
                    }
                }
            }
        }

    }

}

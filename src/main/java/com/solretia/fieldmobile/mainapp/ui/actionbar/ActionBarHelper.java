/*
 * Keeps one shared ActionBarHelper under a static lock and resets MainAppActivity's platform
 * action bar to a default state. getInstance creates the shared instance on first use.
 * removeInstance drops it, so the next getInstance builds a fresh one. Both synchronize on mLock,
 * so two threads cannot each create an instance. setupActionBar works on the activity held in
 * mMainAppActivityInstance.
 */
package com.solretia.fieldmobile.mainapp.ui.actionbar;

import android.app.ActionBar;
import android.widget.ImageView;
import android.widget.TextView;

import com.solretia.fieldmobile.mainapp.MainAppActivity;
import com.solretia.fieldmobile.mainapp.R;

import org.androidannotations.annotations.EBean;
import org.androidannotations.annotations.RootContext;

@EBean
public class ActionBarHelper {

    @RootContext MainAppActivity mMainAppActivityInstance;

    /**
     * Static lock guarding mInstance for getInstance and removeInstance.
     */
    private static final Object mLock = new Object();

    private ImageView mUpIndicatorView;
    private TextView mActionBarTitle;
    private TextView mActionBarSubtitle;

    private static ActionBarHelper mInstance;

    public static ActionBarHelper getInstance() {
        synchronized (mLock) {

            if (mInstance == null) {
                mInstance = new ActionBarHelper();
            }

            return mInstance;
        }
    }
    
    public static void removeInstance() {
    	synchronized (mLock) {
    		mInstance = null;
		}
    }

    /**
     * Does nothing when the activity field or its action bar is null. Otherwise it clears title
     * and subtitle, turns off the custom view and enables the home button as up. It then writes
     * the app name into the title view.
     */
    public void setupActionBar() {

        if(mMainAppActivityInstance!=null){

            ActionBar actionBar = mMainAppActivityInstance.getActionBar();

            if(actionBar!=null){

                actionBar.setSubtitle(null);
                actionBar.setTitle(null);

                actionBar.setDisplayShowCustomEnabled(false);

                actionBar.setDisplayHomeAsUpEnabled(true);
                actionBar.setHomeButtonEnabled(true);

                // The title view is optional; when it is null only the platform bar is changed.
                if (mActionBarTitle!=null) {
                    mActionBarTitle.setText(mMainAppActivityInstance.getResources().getString(R.string.mainapp_app_name));
                }
            }
        }
    }

    public void updateActionBar(String title, String subtitle, boolean displayHomeAsUpEnabled) {

    }

    private void setHomeEnabled(){

    }

    private void setupUpIndicatorView(){

    }

    public void animateUpIndicator(int animID){

    }

    public void showDrawerUpIndicator() {

    }

    public void showSettingsUpIndicator(){

    }

    public void hideUpIndicator(){

    }

}

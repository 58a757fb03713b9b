/*
 * Touch listener that, when a touch is released, opens the part of MainAppActivity that fits how
 * many modules the user may use. It counts the allowed modules through UserPermissionsHandler_ and
 * then shows the main fragment, starts the first child or toggles the drawer. Exceptions are
 * logged to ActivityMonitorHandler under MAIN_APP and swallowed. The listener always returns
 * false, so the view's own touch handling still runs.
 */
package com.solretia.fieldmobile.mainapp.ui.actionbar;

import android.view.MotionEvent;
import android.view.View;

import com.solretia.fieldmobile.dataaccess.model.monitoring.enums.ActivityLogEntityType;
import com.solretia.fieldmobile.mainapp.MainAppActivity;
import com.solretia.fieldmobile.mainapp.UserPermissionsHandler_;
import com.solretia.fieldmobile.modulecommon.exceptiohandling.ActivityMonitorHandler;

import org.androidannotations.annotations.EBean;
import org.androidannotations.annotations.RootContext;

@EBean
public class UnprocessedMessagesListener implements View.OnTouchListener {

    @RootContext MainAppActivity mMainAppActivityInstance;

    @Override
    public boolean onTouch(View v, MotionEvent motionEvent) {

        // Move events leave early. Only ACTION_UP navigates; down and other actions fall through
        // the switch.
        if(motionEvent.getAction()==MotionEvent.ACTION_MOVE){
            return false;
        }

        try {
            switch (motionEvent.getAction()) {
                case MotionEvent.ACTION_UP:

                    if(mMainAppActivityInstance!=null) {
                        UserPermissionsHandler_ userPermissionsHandler = UserPermissionsHandler_.getInstance_
                                (mMainAppActivityInstance);
                        // Example: 0 allowed modules shows the main fragment, 1 starts the first
                        // child directly, and 2 or more toggles the drawer so the user can choose.
                        int nrInstalledApps = userPermissionsHandler.getAllowedModules().size();
                        if(nrInstalledApps==0){
                            mMainAppActivityInstance.showMainFragment();
                        }
                        else if(nrInstalledApps==1){
                            mMainAppActivityInstance.startFirstChild();
                        }
                        else {
                            mMainAppActivityInstance.toggleDrawer();
                        }
                    }

                    break;
            }
        }
        catch (Exception e) {
            ActivityMonitorHandler.getInstance().logException("UserAction", e, ActivityLogEntityType
                    .MAIN_APP);
            e.printStackTrace();
        }

        return false;
    }

}

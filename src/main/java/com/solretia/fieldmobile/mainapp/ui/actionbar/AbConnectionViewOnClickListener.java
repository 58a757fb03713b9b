/*
 * Shows a short toast about connectivity when the view is clicked. It asks DeviceUtil whether the
 * device has internet through the ConnectivityManager. If it does, it reads the
 * server-reachability flag from SharedPreferencesOperations and picks one of three messages.
 */
package com.solretia.fieldmobile.mainapp.ui.actionbar;

import android.content.Context;
import android.net.ConnectivityManager;
import android.view.View;
import android.widget.Toast;

import com.solretia.fieldmobile.mainapp.R;
import com.solretia.fieldmobile.mainapp.preferences.SharedPreferencesOperations;
import com.solretia.fieldmobile.modulecommon.DeviceUtil;

public class AbConnectionViewOnClickListener implements View.OnClickListener {

    @Override
    public void onClick(View v) {

        final Context context = v.getContext();
        // A view without a context shows nothing.
        if(context!=null) {
            Context appcontext = context.getApplicationContext();
            // The service comes from the application context, while the toasts use the view's own
            // context.
            ConnectivityManager manager = (ConnectivityManager) appcontext.getSystemService(Context
                    .CONNECTIVITY_SERVICE);

            // No network gives the "off" message. Network with the flag set gives "on", and
            // without it "server down".
            if(DeviceUtil.hasInternetConnectivity(manager)){
                final SharedPreferencesOperations defaultPrefs = SharedPreferencesOperations.getInstance
                        (context);
                if(defaultPrefs.isServerReachable()) {
                    Toast.makeText(context, context.getResources().getString(R.string
                            .mainapp_txt_message_connection_on), Toast.LENGTH_SHORT).show();
                }
                else
                {
                    Toast.makeText(context, context.getResources().getString(R.string
                            .mainapp_txt_message_connection_server_down), Toast.LENGTH_SHORT).show();
                }
            }
            else
            {
                Toast.makeText(context, context.getResources().getString(R.string
                        .mainapp_txt_message_connection_off), Toast.LENGTH_SHORT).show();
            }
        }
    }
}

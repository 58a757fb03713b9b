/*
 * Acts as a pass-through screen for taps on status-bar notifications. It reads how many vehicles
 * are assigned to the driver. Exactly one vehicle forwards straight to the main activity with the
 * module extra. Otherwise it forwards only for modules that do not require a default driver and
 * shows a warning toast for those that do. It always finishes in onCreate, so it never shows a
 * screen of its own.
 */
package com.solretia.fieldmobile.mainapp.notifications;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.widget.Toast;

import com.solretia.fieldmobile.mainapp.MainAppActivity_;
import com.solretia.fieldmobile.mainapp.Module;
import com.solretia.fieldmobile.mainapp.R;
import com.solretia.fieldmobile.modulecommon.preferences.UserPreferences;

public class StatusNotificationActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        int vehicles = UserPreferences.getInstance().getVehiclesForDriver();
        if (vehicles != 1) {
            String warningCause;
            if (getIntent() != null && getIntent().hasExtra("startModule")) {
                Module module = (Module) getIntent().getSerializableExtra("startModule");
                // When the extra is missing or null, nothing starts and the activity just
                // finishes.
                if (module != null) {
                    if (module.getDetailsProvider(this).requiresDefaultDriver()) {
                        // A count of zero or less gives the no-vehicle message, and two or more
                        // gives the multiple-vehicles message.
                        if (vehicles <= 0) {
                            warningCause = getResources().getString(R.string.mainapp_txt_message_no_vehicle_assigned);
                        } else {
                            warningCause = getResources().getString(R.string.mainapp_txt_message_more_than_one_vehicles_assigned);
                        }
                        Toast.makeText(this, warningCause, Toast.LENGTH_LONG).show();

                    } else {
                        startMainActivity();
                    }
                }
            }
        } else {
            startMainActivity();
        }
        finish();
    }

    private void startMainActivity() {
        Intent mainActivityIntent = new Intent(getApplicationContext(), MainAppActivity_.class);
        mainActivityIntent.putExtra("startModule", getIntent().getSerializableExtra("startModule"));
        // CLEAR_TOP with SINGLE_TOP brings an existing main activity instance forward instead of
        // creating another.
        mainActivityIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
        startActivity(mainActivityIntent);
    }
}

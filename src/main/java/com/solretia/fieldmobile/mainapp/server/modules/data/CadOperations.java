package com.solretia.fieldmobile.mainapp.server.modules.data;

import android.content.Context;

public class CadOperations {

    /**
     * Uses the Shift module when the caller has no specific module to pass.
     */
    public static void requestData(Context context) {
        requestData(context, com.solretia.fieldmobile.mainapp.Module.Shift);
    }

    public static void requestData(Context context, com.solretia.fieldmobile.mainapp.Module moduleWithMessages) {}

    public static void unregisterDeviceAsync(Context context, String intergraphFcmId) {}

    public static boolean validate(com.solretia.fieldmobile.mainapp.Module fieldType) {
        return false;
    }

}

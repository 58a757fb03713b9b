package com.solretia.fieldmobile.modulecommon;

import android.content.Context;
import android.graphics.Shader;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

/**
 * Device helpers shared by the main application and the modules.
 */
public final class DeviceUtil {

    // prevents instantiation; only static methods are used
    private DeviceUtil() {
    }

    /**
     * True when the active network is connected. A null manager counts as no connectivity.
     */
    public static boolean hasInternetConnectivity(ConnectivityManager connectivityManager) {
        if (connectivityManager == null) {
            return false;
        }
        NetworkInfo networkInfo = connectivityManager.getActiveNetworkInfo();
        return networkInfo != null && networkInfo.isConnected();
    }

    public static void hideKeyboard(View view) {
        if (view == null) {
            return;
        }
        InputMethodManager imm = (InputMethodManager) view.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null) {
            imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
    }

    public static void showKeyboard(View view) {
        if (view == null) {
            return;
        }
        InputMethodManager imm = (InputMethodManager) view.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null) {
            imm.showSoftInput(view, InputMethodManager.SHOW_IMPLICIT);
        }
    }

    /**
     * The authority of the app's GenericFileProvider: the package name plus ".fileprovider". The
     * manifest's provider must declare the same authority.
     */
    public static String getFileProviderAuthority(Context context) {
        return context.getPackageName() + ".fileprovider";
    }

    /**
     * The device language in the form the server uses, e.g. "en-US" (the locale with '-' instead of '_').
     */
    public static String getDeviceLanguageCodeForServerOps(Context context) {
        return context.getResources().getConfiguration().locale.toString().replace('_', '-');
    }

    public static int getAndroidSDKVersion() {
        return Build.VERSION.SDK_INT;
    }

    /**
     * Makes a bitmap background tile in both directions (a tile mode set in XML can be lost when the
     * drawable is shared). Other backgrounds are left as they are.
     */
    public static void fixBackgroundRepeat(View view) {
        if (view == null) {
            return;
        }
        Drawable background = view.getBackground();
        if (background instanceof BitmapDrawable) {
            BitmapDrawable bitmapDrawable = (BitmapDrawable) background.mutate();
            bitmapDrawable.setTileModeXY(Shader.TileMode.REPEAT, Shader.TileMode.REPEAT);
        }
    }
}

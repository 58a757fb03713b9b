/*
 * Subclass of ConfigurationProvider that fills its injected fields itself. getInstance_ makes a
 * new instance on every call, and init_ sets the ConfigurationHandler and, when the context is an
 * Activity, the activity field; rebind swaps the context and reruns the same wiring.
 */
package com.solretia.fieldmobile.childappworkorder.modules.listview;

import android.app.Activity;
import android.content.Context;

import com.solretia.fieldmobile.childappworkorder.modules.ConfigurationHandler_;

public final class ConfigurationProvider_
    extends ConfigurationProvider
{

    private Context context_;

    private ConfigurationProvider_(Context context) {
        context_ = context;
        init_();
    }

    public static ConfigurationProvider_ getInstance_(Context context) {
        return new ConfigurationProvider_(context);
    }

    private void init_() {
        mConfigurationHandler = ConfigurationHandler_.getInstance_(context_);
        // A non-Activity context leaves mActivityContext at its prior value, which is null on
        // first construction.
        if (context_ instanceof Activity) {
            mActivityContext = ((Activity) context_);
        } else {
            Class<? extends Context> clazz = context_.getClass();
            String simpleName = clazz.getSimpleName();
            StringBuilder stringbuilder = new StringBuilder("Due to Context class ");
            stringbuilder.append(simpleName).append(", the @RootContext Activity won't be populated");
        }
    }

    public final void rebind(Context context) {
        context_ = context;
        init_();
    }
}

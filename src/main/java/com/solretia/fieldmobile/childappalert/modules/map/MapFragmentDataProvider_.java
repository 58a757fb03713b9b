/*
 * Subclass that fills mAlertServerDataAdapter from the constructor's context; getInstance_ builds
 * a new provider on each call, and rebind replaces the context and fetches the data adapter again.
 */
package com.solretia.fieldmobile.childappalert.modules.map;

import android.content.Context;

import com.solretia.fieldmobile.childappalert.data_access.db.AlertServerDataAdapter_;

public final class MapFragmentDataProvider_
        extends MapFragmentDataProvider {

    private Context context_;

    private MapFragmentDataProvider_(Context context) {
        context_ = context;
        init_();
    }

    public static MapFragmentDataProvider_ getInstance_(Context context) {
        return new MapFragmentDataProvider_(context);
    }

    private void init_() {
        mAlertServerDataAdapter = AlertServerDataAdapter_.getInstance_(context_);
    }

    public final void rebind(Context context) {
        context_ = context;
        init_();
    }

}

package com.solretia.fieldmobile.mainapp.ui.settings;

import android.content.Context;

/**
 * Generated subclass of a plain bean. Every getInstance_ call returns a new, unshared instance.
 */
public final class PrefAlertModuleMaxNrMsgOnClickListener_
        extends PrefAlertModuleMaxNrMsgOnClickListener {

    private Context context_;

    private PrefAlertModuleMaxNrMsgOnClickListener_(Context context) {
        context_ = context;
        init_();
    }

    public static PrefAlertModuleMaxNrMsgOnClickListener_ getInstance_(Context context) {
        return new PrefAlertModuleMaxNrMsgOnClickListener_(context);
    }

    private void init_() {
    }

    public final void rebind(Context context) {
        context_ = context;
        init_();
    }
}

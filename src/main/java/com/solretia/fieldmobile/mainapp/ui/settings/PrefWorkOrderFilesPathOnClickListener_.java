package com.solretia.fieldmobile.mainapp.ui.settings;

import android.content.Context;

/**
 * Generated subclass of a plain bean. Every getInstance_ call returns a new, unshared instance.
 */
public final class PrefWorkOrderFilesPathOnClickListener_
        extends PrefWorkOrderFilesPathOnClickListener {

    private Context context_;

    private PrefWorkOrderFilesPathOnClickListener_(Context context) {
        context_ = context;
        init_();
    }

    public static PrefWorkOrderFilesPathOnClickListener_ getInstance_(Context context) {
        return new PrefWorkOrderFilesPathOnClickListener_(context);
    }

    private void init_() {
    }

    public final void rebind(Context context) {
        context_ = context;
        init_();
    }
}

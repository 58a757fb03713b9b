/*
 * Creates a new listener on each getInstance_ call and stores the given context. init_ has nothing
 * to set up, so rebind only swaps that stored context.
 */
package com.solretia.fieldmobile.mainapp.ui.settings;

import android.content.Context;

/**
 * Generated subclass of a plain bean. Every getInstance_ call returns a new, unshared instance.
 */
public final class PrefWorkOrderFolderStructureOnClickListener_
        extends PrefWorkOrderFolderStructureOnClickListener {

    /**
     * Written only by the constructor and by rebind.
     */
    private Context context_;

    private PrefWorkOrderFolderStructureOnClickListener_(Context context) {
        context_ = context;
        init_();
    }

    public static PrefWorkOrderFolderStructureOnClickListener_ getInstance_(Context context) {
        return new PrefWorkOrderFolderStructureOnClickListener_(context);
    }

    private void init_() {
    }

    public final void rebind(Context context) {
        context_ = context;
        init_();
    }
}

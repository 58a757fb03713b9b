/*
 * Builds a CadModuleDetails with its database manager and context set from the given context, as a
 * new instance on each getInstance_ call. rebind swaps the context and re-creates the database
 * manager from it.
 */
package com.solretia.fieldmobile.childappintercad.implementations;

import android.content.Context;

import com.solretia.fieldmobile.childappintercad.data_access.db.CadDatabaseManager_;

public final class CadModuleDetails_
    extends CadModuleDetails
{

    private Context context_;

    private CadModuleDetails_(Context context) {
        context_ = context;
        init_();
    }

    public static CadModuleDetails_ getInstance_(Context context) {
        return new CadModuleDetails_(context);
    }

    private void init_() {
        mDatabaseManager = CadDatabaseManager_.getInstance_(context_);
        mContext = context_;
    }

    public void rebind(Context context) {
        context_ = context;
        init_();
    }

}

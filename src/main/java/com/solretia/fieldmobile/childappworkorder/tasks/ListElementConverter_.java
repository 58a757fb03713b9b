/*
 * Creates ListElementConverter instances bound to a context; every getInstance_ call returns a new
 * one, and rebind replaces the stored context and reruns init_, which sets nothing.
 */
package com.solretia.fieldmobile.childappworkorder.tasks;

import android.content.Context;

public final class ListElementConverter_
    extends ListElementConverter
{

    private Context context_;

    private ListElementConverter_(Context context) {
        context_ = context;
        init_();
    }

    public static ListElementConverter_ getInstance_(Context context) {
        return new ListElementConverter_(context);
    }

    private void init_() {
    }

    public final void rebind(Context context) {
        context_ = context;
        init_();
    }

}

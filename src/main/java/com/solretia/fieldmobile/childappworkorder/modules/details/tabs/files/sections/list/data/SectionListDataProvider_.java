/*
 * A concrete SectionListDataProvider built with a Context, which points mBaseProvider at a
 * FilesViewDataController_ instance. getInstance_ creates a new object on each call, and rebind
 * swaps the context and resolves mBaseProvider again.
 */
package com.solretia.fieldmobile.childappworkorder.modules.details.tabs.files.sections.list.data;

import android.content.Context;

import com.solretia.fieldmobile.childappworkorder.modules.details.data.FilesViewDataController_;

public final class SectionListDataProvider_
    extends SectionListDataProvider
{

    private Context context_;

    private SectionListDataProvider_(Context context) {
        context_ = context;
        init_();
    }

    public static SectionListDataProvider_ getInstance_(Context context) {
        return new SectionListDataProvider_(context);
    }

    private void init_() {
        mBaseProvider = FilesViewDataController_.getInstance_(context_);
    }

    public final void rebind(Context context) {
        context_ = context;
        init_();
    }

}

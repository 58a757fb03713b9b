/*
 * Builds a SectionHeaderDataProvider by hand: getInstance_ makes a new instance on each call, and
 * init_ fills mBaseProvider from FilesViewDataController_ for the given context. rebind swaps the
 * context and repeats that lookup.
 */
package com.solretia.fieldmobile.childappworkorder.modules.details.tabs.files.sections.header.data;

import android.content.Context;

import com.solretia.fieldmobile.childappworkorder.modules.details.data.FilesViewDataController_;

public final class SectionHeaderDataProvider_
    extends SectionHeaderDataProvider
{

    private Context context_;

    private SectionHeaderDataProvider_(Context context) {
        context_ = context;
        init_();
    }

    public static SectionHeaderDataProvider_ getInstance_(Context context) {
        return new SectionHeaderDataProvider_(context);
    }

    private void init_() {
        mBaseProvider = FilesViewDataController_.getInstance_(context_);
    }

    public void rebind(Context context) {
        context_ = context;
        init_();
    }

}

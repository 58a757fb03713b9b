/*
 * Concrete SectionBreadcrumbDataProvider that gets its FilesViewDataController from an Android
 * Context. Each getInstance_ call builds a new object, and rebind swaps the context and gets the
 * dependency again through init_.
 */
package com.solretia.fieldmobile.childappworkorder.modules.details.tabs.files.sections.breadcrumbs.data;

import android.content.Context;

import com.solretia.fieldmobile.childappworkorder.modules.details.data.FilesViewDataController_;

public final class SectionBreadcrumbDataProvider_
    extends SectionBreadcrumbDataProvider
{

    private Context context_;

    private SectionBreadcrumbDataProvider_(Context context) {
        context_ = context;
        init_();
    }

    public static SectionBreadcrumbDataProvider_ getInstance_(Context context) {
        return new SectionBreadcrumbDataProvider_(context);
    }

    private void init_() {
        mBaseProvider = FilesViewDataController_.getInstance_(context_);
    }

    public final void rebind(Context context) {
        context_ = context;
        init_();
    }

}

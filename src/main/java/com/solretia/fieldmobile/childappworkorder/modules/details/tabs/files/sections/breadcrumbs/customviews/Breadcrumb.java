package com.solretia.fieldmobile.childappworkorder.modules.details.tabs.files.sections.breadcrumbs.customviews;

/**
 * Path bar whose item clicks are reported to a single listener.
 */
public interface Breadcrumb {
    void setBreadcrumbListener(BreadcrumbListener listener);

    /**
     * Rebuilds the breadcrumb for currentPath.
     * Items above basePath can not be selected.
     */
    void changeBreadcrumbPath(String basePath, String currentPath);
}

/*
 * Callback through which BreadcrumbView reports a clicked breadcrumb item to its owner.
 */
package com.solretia.fieldmobile.childappworkorder.modules.details.tabs.files.sections.breadcrumbs.customviews;

public interface BreadcrumbListener {
    void onBreadcrumbItemClick(BreadcrumbItem item);
}

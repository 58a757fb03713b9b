/*
 * Read-only view of the order's file base path and current path.
 */
package com.solretia.fieldmobile.childappworkorder.modules.details.tabs.files.sections.breadcrumbs.data;

public interface SectionBreadcrumbData {
    String getBasePath();
    String getCurrentPath();
}

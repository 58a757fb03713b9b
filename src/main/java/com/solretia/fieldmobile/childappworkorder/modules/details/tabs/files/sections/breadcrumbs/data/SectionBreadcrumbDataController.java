package com.solretia.fieldmobile.childappworkorder.modules.details.tabs.files.sections.breadcrumbs.data;

/**
 * Write side of the breadcrumb paths, the counterpart to SectionBreadcrumbData.
 */
public interface SectionBreadcrumbDataController {

    /**
     * Sets the new current path.
     * @param newPath New current path for the order's files.
     */
    void setCurrentPath(String newPath);
}

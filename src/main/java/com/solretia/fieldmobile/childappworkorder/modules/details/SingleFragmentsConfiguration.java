/*
 * Plain holder, for each of six work-order tabs (header, details, items, files, signature,
 * allocations), of a visibility flag and a title string resource id. It has no logic beyond
 * getters and setters, and no field depends on another, so they can be set in any order. Flags
 * default to false and ids to 0 until set.
 */
package com.solretia.fieldmobile.childappworkorder.modules.details;

public class SingleFragmentsConfiguration {

    /**
     * A tab is hidden until its setter is called with true, because boolean fields start false.
     */
    private boolean mShowTabHeader;
    private boolean mShowTabDetails;
    private boolean mShowTabItems;
    private boolean mShowTabFiles;
    private boolean mShowTabSignature;
    private boolean mShowTabAllocations;
    /**
     * Holds an Android string resource id; 0 until set, which is not a valid resource id to pass
     * to getString.
     */
    private int mTabHeaderTitleRes;
    private int mTabDetailsTitleRes;
    private int mTabItemsTitleRes;
    private int mTabFilesTitleRes;
    private int mTabSignatureTitleRes;
    private int mTabAllocationsTitleRes;

    public boolean isShowTabHeader() {
        return mShowTabHeader;
    }

    public void setShowTabHeader(boolean showTabHeader) {
        mShowTabHeader = showTabHeader;
    }

    public boolean isShowTabDetails() {
        return mShowTabDetails;
    }

    public void setShowTabDetails(boolean showTabDetails) {
        mShowTabDetails = showTabDetails;
    }

    public boolean isShowTabItems() {
        return mShowTabItems;
    }

    public void setShowTabItems(boolean showTabItems) {
        mShowTabItems = showTabItems;
    }

    public boolean isShowTabFiles() {
        return mShowTabFiles;
    }

    public void setShowTabFiles(boolean showTabFiles) {
        mShowTabFiles = showTabFiles;
    }

    public boolean isShowTabSignature() {
        return mShowTabSignature;
    }

    public void setShowTabSignature(boolean showTabSignature) {
        mShowTabSignature = showTabSignature;
    }

    public boolean isShowTabAllocations() {
        return mShowTabAllocations;
    }

    public void setShowTabAllocations(boolean showTabAllocations) {
        mShowTabAllocations = showTabAllocations;
    }

    public int getTabHeaderTitleRes() {
        return mTabHeaderTitleRes;
    }

    public void setTabHeaderTitleRes(int tabHeaderTitleRes) {
        mTabHeaderTitleRes = tabHeaderTitleRes;
    }

    public int getTabDetailsTitleRes() {
        return mTabDetailsTitleRes;
    }

    public void setTabDetailsTitleRes(int tabDetailsTitleRes) {
        mTabDetailsTitleRes = tabDetailsTitleRes;
    }

    public int getTabItemsTitleRes() {
        return mTabItemsTitleRes;
    }

    public void setTabItemsTitleRes(int tabItemsTitleRes) {
        mTabItemsTitleRes = tabItemsTitleRes;
    }

    public int getTabFilesTitleRes() {
        return mTabFilesTitleRes;
    }

    public void setTabFilesTitleRes(int tabFilesTitleRes) {
        mTabFilesTitleRes = tabFilesTitleRes;
    }

    public int getTabSignatureTitleRes() {
        return mTabSignatureTitleRes;
    }

    public void setTabSignatureTitleRes(int tabSignatureTitleRes) {
        mTabSignatureTitleRes = tabSignatureTitleRes;
    }

    public int getTabAllocationsTitleRes() {
        return mTabAllocationsTitleRes;
    }

    public void setTabAllocationsTitleRes(int tabAllocationsTitleRes) {
        mTabAllocationsTitleRes = tabAllocationsTitleRes;
    }
}

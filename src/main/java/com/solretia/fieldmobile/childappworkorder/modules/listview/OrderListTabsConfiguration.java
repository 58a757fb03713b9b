/*
 * Holds seven show/hide flags and seven string resource ids for the order-list tabs.
 * ConfigurationProvider fills it, and ListFragmentsAdapter reads it to decide which pages exist
 * and how they are titled. Each flag pairs with one title id, and the adapter reads a title id
 * only when its flag is true, so the ids of hidden tabs may stay unset.
 */
package com.solretia.fieldmobile.childappworkorder.modules.listview;

public class OrderListTabsConfiguration {

    /**
     * Flags default to false, so a new instance shows no tabs until setters turn them on.
     */
    private boolean mShowTabDay;
    private boolean mShowTabWeek;
    private boolean mShowTabMonth;
    /**
     * The all and agenda flags correspond to the configuration keys "list" and "list_open_agenda"
     * in ConfigurationProvider.
     */
    private boolean mShowTabAll;
    private boolean mShowTabAgenda;
    private boolean mShowTabOpen;
    private boolean mShowTabProcessed;

    /**
     * Title ids default to 0, which is not a valid string resource id in Android;
     * ConfigurationProvider sets each id together with its flag, so a shown tab always has a
     * title.
     */
    private int mTabDayTitleRes;
    private int mTabWeekTitleRes;
    private int mTabMonthTitleRes;
    private int mTabAllTitleRes;
    private int mTabAgendaTitleRes;
    private int mTabOpenTitleRes;
    private int mTabProcessedTitleRes;


    public boolean isShowTabDay() {
        return mShowTabDay;
    }

    public void setShowTabDay(boolean showTabDay) {
        this.mShowTabDay = showTabDay;
    }

    public boolean isShowTabWeek() {
        return mShowTabWeek;
    }

    public void setShowTabWeek(boolean showTabWeek) {
        this.mShowTabWeek = showTabWeek;
    }

    public boolean isShowTabMonth() {
        return mShowTabMonth;
    }

    public void setShowTabMonth(boolean showTabMonth) {
        this.mShowTabMonth = showTabMonth;
    }

    public boolean isShowTabAll() {
        return mShowTabAll;
    }

    public void setShowTabAll(boolean showTabAll) {
        this.mShowTabAll = showTabAll;
    }

    public boolean isShowTabAgenda() {
        return mShowTabAgenda;
    }

    public void setShowTabAgenda(boolean showTabAgenda) {
        this.mShowTabAgenda = showTabAgenda;
    }

    public boolean isShowTabOpen() {
        return mShowTabOpen;
    }

    public void setShowTabOpen(boolean showTabOpen) {
        this.mShowTabOpen = showTabOpen;
    }

    public boolean isShowTabProcessed() {
        return mShowTabProcessed;
    }

    public void setShowTabProcessed(boolean showTabProcessed) {
        this.mShowTabProcessed = showTabProcessed;
    }

    public int getTabDayTitleRes() {
        return mTabDayTitleRes;
    }

    public void setTabDayTitleRes(int tabDayTitleRes) {
        this.mTabDayTitleRes = tabDayTitleRes;
    }

    public int getTabWeekTitleRes() {
        return mTabWeekTitleRes;
    }

    public void setTabWeekTitleRes(int tabWeekTitleRes) {
        this.mTabWeekTitleRes = tabWeekTitleRes;
    }

    public int getTabMonthTitleRes() {
        return mTabMonthTitleRes;
    }

    public void setTabMonthTitleRes(int tabMonthTitleRes) {
        this.mTabMonthTitleRes = tabMonthTitleRes;
    }

    public int getTabAllTitleRes() {
        return mTabAllTitleRes;
    }

    public void setTabAllTitleRes(int tabAllTitleRes) {
        this.mTabAllTitleRes = tabAllTitleRes;
    }

    public int getTabAgendaTitleRes() {
        return mTabAgendaTitleRes;
    }

    public void setTabAgendaTitleRes(int tabAgendaTitleRes) {
        this.mTabAgendaTitleRes = tabAgendaTitleRes;
    }

    public int getTabOpenTitleRes() {
        return mTabOpenTitleRes;
    }

    public void setTabOpenTitleRes(int tabOpenTitleRes) {
        this.mTabOpenTitleRes = tabOpenTitleRes;
    }

    public int getTabProcessedTitleRes() {
        return mTabProcessedTitleRes;
    }

    /**
     * Setters store values as given with no checks; a flag set true without its title id leaves
     * that tab titled by id 0.
     */
    public void setTabProcessedTitleRes(int tabProcessedTitleRes) {
        this.mTabProcessedTitleRes = tabProcessedTitleRes;
    }



}

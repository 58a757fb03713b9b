package com.solretia.fieldmobile.mainapp.ui.actionbar;

public enum MenuItemsVisibilityEnum {
	
	/**
	 * All menu items are hidden
	 */
    ALL_HIDDEN("ALL_HIDDEN"),

	/**
	 * All menu items are visible
	 */
    ALL_VISIBLE("ALL_VISIBLE"),

	/**
	 * Only the Settings menu item is visible
	 */
    SETTINGS_VISIBLE("SETTINGS_VISIBLE");

    /**
     * Every constant's status string equals its own name, so getStatus matches name().
     */
    private String mStatus;

    private MenuItemsVisibilityEnum(String status){
        mStatus = status;
    }

    public final String getStatus(){
        return mStatus;
    }

}

package com.solretia.fieldmobile.mainapp.ui.actionbar;

import android.graphics.drawable.LayerDrawable;
import android.os.Bundle;
import android.support.v7.app.ActionBar;

import com.solretia.fieldmobile.mainapp.MainAppActivity;
import com.solretia.fieldmobile.mainapp.R;

import org.androidannotations.annotations.EBean;
import org.androidannotations.annotations.RootContext;
import org.androidannotations.annotations.UiThread;

/**
 * Action Bar updates on different threads.
 */
@EBean
public class ActionBarHandler {

    /**
     * Must be a MainAppActivity. Every method below reads the support action bar from it and fails
     * with a null reference otherwise.
     */
    @RootContext
    MainAppActivity mActivityContext;

    /**
     * saveState and restoreState share these Bundle keys. Renaming one loses that value on the
     * next restore.
     */
    private static final String SAVE_STATE_KEY_TITLE = "Main_ActionBar_Title";
    private static final String SAVE_STATE_KEY_SUBTITLE = "Main_ActionBar_Subtitle";
    private static final String SAVE_STATE_KEY_DISPLAY_HOME_AS_UP_ENABLED = "Main_ActionBar_DisplayHomeAsUp";
    private static final String SAVE_STATE_KEY_DISPLAY_LOGO = "Main_ActionBar_DisplayLogo";
    private static final String SAVE_STATE_KEY_DISPLAY_SHOW_TITLE_AS_UP_ENABLED = "Main_ActionBar_DisplayShowTitleAsEnabled";

    /**
     * saveState reads the logo choice from this field, not from the action bar's display options.
     */
    private boolean shouldDisplayLogo = false;

    /**
     * Call at creation time to handle basic setup for the new Action Bar.
     */
    public void setup(){
        ActionBar actionBar = mActivityContext.getSupportActionBar();
        // The cast fails if this background resource is not a layer list.
        LayerDrawable layerDrawable = (LayerDrawable) mActivityContext.getResources().getDrawable(R.drawable.mainapp_actionbar_background);
        actionBar.setBackgroundDrawable(layerDrawable);
        actionBar.setDisplayShowHomeEnabled(true);
        // The drawer icon serves as the up indicator, so "up" shows the drawer glyph.
        actionBar.setHomeAsUpIndicator(R.drawable.mainapp_ic_drawer);
    }

    /**
     * Method for updating the Action Bar title (main), sub-title, up indicator
     * and also indicating if the application logo should be displayed.
     *
     * @param title                     The {@link java.lang.String} you want displayed as the
     *                                  title text in the {@link android.support.v7.app.ActionBar}
     * @param subtitle                  The {@link java.lang.String} you want displayed as the
     *                                  subtitle text in the {@link android.support.v7.app.ActionBar}
     * @param displayHomeAsUpEnabled    {@link java.lang.Boolean} which indicates if the home button
     *                                  should be shown and enabled as up indicator
     * @param displayLogo               {@link java.lang.Boolean} which indicates if the application logo should be displayed
     * @param displayShowTitleAsEnabled {@link java.lang.Boolean} which indicates if the title should be displayed
     */
    @UiThread(propagation = UiThread.Propagation.REUSE)
    public void update(String title, String subtitle, boolean displayHomeAsUpEnabled, boolean displayLogo, boolean displayShowTitleAsEnabled) {

        ActionBar actionBar = mActivityContext.getSupportActionBar();
        actionBar.setTitle(title);
        // Stored before the icon changes, so a later saveState reports the most recent request.
        shouldDisplayLogo = displayLogo;

        actionBar.setSubtitle(subtitle);
        actionBar.setDisplayHomeAsUpEnabled(displayHomeAsUpEnabled);
        // The home button is clickable exactly when it is shown as up.
        actionBar.setHomeButtonEnabled(displayHomeAsUpEnabled);
        actionBar.setDisplayShowTitleEnabled(displayShowTitleAsEnabled);
        // When no logo is wanted, resource id 0 clears the icon.
        if (displayLogo) {
            actionBar.setIcon(mActivityContext.getResources().getDrawable(R.mipmap.mainapp_ic_launcher));
        }
        else actionBar.setIcon(0);

    }

    /**
     * Device Configuration Changes Save hook.
     *
     * @param outState          The {@link android.os.Bundle} in which the ActionBar properties
     *                          will be saved
     */
    public void saveState(Bundle outState) {

        boolean displayHomeAsUp;
        boolean displayShowTitleAsUp;

        ActionBar actionBar = mActivityContext.getSupportActionBar();

        // Up and title visibility come from the display option bits. They reflect the bar's
        // current state even if something other than update changed them.
        int options = actionBar.getDisplayOptions();
        displayHomeAsUp = (options & ActionBar.DISPLAY_HOME_AS_UP) != 0;

        displayShowTitleAsUp = (options & ActionBar.DISPLAY_SHOW_TITLE) != 0;

        CharSequence title = actionBar.getTitle();
        CharSequence subtitle = actionBar.getSubtitle();

        // A null title or subtitle is stored as null and restored as null.
        outState.putString(SAVE_STATE_KEY_TITLE, title == null ? null : title.toString());
        outState.putString(SAVE_STATE_KEY_SUBTITLE, subtitle == null ? null : subtitle.toString());
        outState.putBoolean(SAVE_STATE_KEY_DISPLAY_HOME_AS_UP_ENABLED, displayHomeAsUp);
        outState.putBoolean(SAVE_STATE_KEY_DISPLAY_SHOW_TITLE_AS_UP_ENABLED, displayShowTitleAsUp);
        outState.putBoolean(SAVE_STATE_KEY_DISPLAY_LOGO, shouldDisplayLogo);

    }

    /**
     * Device configuration change saved ActionBar properties restore.
     *
     * @param savedInstanceState    the {@link android.os.Bundle} which contains the ActionBar
     *                              properties saved on {@code onSaveInstanceState}
     */
    public void restoreState(Bundle savedInstanceState) {

        // Missing keys read back as null titles and false flags. A bundle never passed through
        // saveState therefore restores a bar with no titles and with up, title and logo off.
        String title = savedInstanceState.getString(SAVE_STATE_KEY_TITLE);
        String subtitle = savedInstanceState.getString(SAVE_STATE_KEY_SUBTITLE);
        boolean isMainFragment = savedInstanceState.getBoolean(SAVE_STATE_KEY_DISPLAY_HOME_AS_UP_ENABLED);
        boolean displayTitle = savedInstanceState.getBoolean(SAVE_STATE_KEY_DISPLAY_SHOW_TITLE_AS_UP_ENABLED);
        boolean displayLogo = savedInstanceState.getBoolean(SAVE_STATE_KEY_DISPLAY_LOGO);

        // The argument order differs from the key order: the logo flag goes fourth and the title
        // flag last.
        update(title, subtitle, isMainFragment, displayLogo, displayTitle);
    }


}

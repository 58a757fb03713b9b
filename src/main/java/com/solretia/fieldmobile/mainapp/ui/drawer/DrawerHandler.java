/*
 * Drives the main activity's left drawer. init looks up the layout and list, ties an
 * ActionBarDrawerToggle to the layout, attaches the adapter and fills it. A tap closes the drawer,
 * then asks the activity to start the module in that row. syncState, isDrawerIndicatorEnabled,
 * showDrawerToggle and toggleDrawer use the views and toggle that init sets, so init must run
 * first. refresh needs only the activity and the adapter.
 */
package com.solretia.fieldmobile.mainapp.ui.drawer;

import android.support.v4.view.GravityCompat;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.ActionBarDrawerToggle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.solretia.fieldmobile.mainapp.MainAppActivity;
import com.solretia.fieldmobile.mainapp.Module;
import com.solretia.fieldmobile.mainapp.R;
import com.solretia.fieldmobile.mainapp.UserPermissionsHandler_;
import com.solretia.fieldmobile.modulecommon.OverrideFonts;
import com.solretia.fieldmobile.modulecommon.interfaces.modules.IModuleDetails;

import java.util.ArrayList;
import java.util.List;

import org.androidannotations.annotations.EBean;
import org.androidannotations.annotations.RootContext;

/**
 * The navigation drawer of the main activity: one row per allowed module (icon, name, unread
 * count) in drawer order; a tap starts that module.
 */
@EBean
public class DrawerHandler {

    /**
     * Filled by DrawerHandler_ only when the root context is a MainAppActivity. init, the click
     * handler and the adapter all read it.
     */
    @RootContext
    MainAppActivity mMainAppActivityInstance;

    private DrawerLayout mDrawerLayout;
    private ListView mDrawerList;
    private ActionBarDrawerToggle mDrawerToggle;
    /**
     * Created together with the handler, so refresh can fill it before any list view is attached.
     */
    private final ModulesAdapter mAdapter = new ModulesAdapter();

    /**
     * Call after setContentView.
     */
    public void init() {
        mDrawerLayout = (DrawerLayout) mMainAppActivityInstance.findViewById(R.id.drawer_layout);
        mDrawerList = (ListView) mMainAppActivityInstance.findViewById(R.id.left_drawer);

        mDrawerToggle = new ActionBarDrawerToggle(mMainAppActivityInstance, mDrawerLayout,
                R.string.mainapp_drawer_open, R.string.mainapp_drawer_close);
        // The toggle listens to drawer open and close events so the action bar indicator follows
        // the drawer state.
        mDrawerLayout.addDrawerListener(mDrawerToggle);

        mDrawerList.setAdapter(mAdapter);
        mDrawerList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                mDrawerLayout.closeDrawer(GravityCompat.START);
                // position indexes the adapter's current copy, so the module started is the one
                // drawn in the tapped row.
                mMainAppActivityInstance.startChild(mAdapter.getItem(position));
            }
        });
        // Fills the list once at init. Permission changes appear only after another refresh.
        refresh();
    }

    public void syncState() {
        mDrawerToggle.syncState();
    }

    public boolean isDrawerIndicatorEnabled() {
        return mDrawerToggle.isDrawerIndicatorEnabled();
    }

    /**
     * Without the toggle the drawer stays closed and cannot be swiped open (login, settings).
     */
    public void showDrawerToggle(boolean show) {
        mDrawerToggle.setDrawerIndicatorEnabled(show);
        mDrawerLayout.setDrawerLockMode(show ? DrawerLayout.LOCK_MODE_UNLOCKED : DrawerLayout.LOCK_MODE_LOCKED_CLOSED);
        if (!show) {
            mDrawerLayout.closeDrawer(GravityCompat.START);
        }
    }

    public void toggleDrawer() {
        if (mDrawerLayout.isDrawerOpen(GravityCompat.START)) {
            mDrawerLayout.closeDrawer(GravityCompat.START);
        } else if (mDrawerLayout.getDrawerLockMode(GravityCompat.START) == DrawerLayout.LOCK_MODE_UNLOCKED) {
            mDrawerLayout.openDrawer(GravityCompat.START);
        }
    }

    /**
     * Reloads the allowed modules and their unread counts.
     */
    public void refresh() {
        mAdapter.setModules(UserPermissionsHandler_.getInstance_(mMainAppActivityInstance).getAllowedModules());
    }

    private class ModulesAdapter extends BaseAdapter {

        private List<Module> mModules = new ArrayList<Module>();

        void setModules(List<Module> modules) {
            // Copying keeps the adapter's list apart from the caller's, so later changes to the
            // passed list do not reach the adapter. notifyDataSetChanged then makes the ListView
            // redraw its rows.
            mModules = new ArrayList<Module>(modules);
            notifyDataSetChanged();
        }

        @Override
        public int getCount() {
            return mModules.size();
        }

        @Override
        public Module getItem(int position) {
            return mModules.get(position);
        }

        @Override
        public long getItemId(int position) {
            // The enum ordinal gives each module an id tied to the module rather than its row. A
            // module keeps the same id when rows before it disappear.
            return mModules.get(position).ordinal();
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            View row = convertView;
            // A recycled row already has its views inflated and its fonts applied; only a
            // brand-new row needs both.
            if (row == null) {
                row = mMainAppActivityInstance.getLayoutInflater().inflate(R.layout.mainapp_drawer_list_item, parent, false);
                OverrideFonts.overrideFonts(mMainAppActivityInstance, row);
            }
            // Details are fetched for every row drawn, so the icon, name and count reflect the
            // state at draw time, not at the last refresh.
            IModuleDetails details = getItem(position).getDetailsProvider(mMainAppActivityInstance);

            ((ImageView) row.findViewById(R.id.drawer_item_icon)).setImageDrawable(details.getIcon());
            ((TextView) row.findViewById(R.id.drawer_item_name)).setText(details.getName());

            TextView countView = (TextView) row.findViewById(R.id.drawer_item_count);
            // A module without notifications counts as zero. A zero count hides the badge instead
            // of showing "0", while a count of 3 shows "3".
            int unread = details.hasNotifications() ? details.countUnreadMessages() : 0;
            countView.setText(String.valueOf(unread));
            countView.setVisibility(unread > 0 ? View.VISIBLE : View.GONE);
            return row;
        }
    }
}

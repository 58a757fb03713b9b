/*
 * Adapts a list of Status objects to grid cells that show each status's description, code and
 * colour. MainFragment feeds it through updateWithData, which also takes the device language code
 * used for the descriptions; the grid then redraws. Rows are recycled, with a view holder kept in
 * each row's tag.
 */
package com.solretia.fieldmobile.childappstatus.modules.main;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.solretia.fieldmobile.childappstatus.R;
import com.solretia.fieldmobile.childappstatus.data_access.model.Status;
import com.solretia.fieldmobile.modulecommon.DeviceUtil;
import com.solretia.fieldmobile.modulecommon.OverrideFonts;

import java.util.List;

import org.androidannotations.annotations.EBean;
import org.androidannotations.annotations.RootContext;

@EBean
public class StatusListViewAdapter extends BaseAdapter {

    /**
     * Null until the first updateWithData; getCount reports 0 until then, so getView is not asked
     * for rows.
     */
    private List<Status> mAdapterList;
    /**
     * Taken at each update, so a change of device language shows only after the next
     * updateWithData.
     */
    private String mLangCode;

    @RootContext Activity mActivityContext;

    @Override
    public int getCount() {
        return mAdapterList == null?0:mAdapterList.size();
    }

    @Override
    public Object getItem(int position) {
        return mAdapterList != null? mAdapterList.get(position):null;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolderItem viewHolder;

        // A new row is inflated and its child views are looked up once; a recycled row reuses
        // those lookups from its tag.
        if (convertView == null) {
            LayoutInflater inflater = (LayoutInflater) mActivityContext.getApplicationContext()
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            convertView = inflater.inflate(R.layout.status_rowlayout, parent, false);

            viewHolder = new ViewHolderItem();
            viewHolder.label = (TextView) convertView.findViewById(R.id.label);
            viewHolder.code = (TextView) convertView.findViewById(R.id.code);
            viewHolder.statusColorLayout = convertView.findViewById(R.id.statusColorLayout);
            convertView.setTag(viewHolder);

            OverrideFonts.overrideFonts(mActivityContext, convertView);
        }
        else
        {
            viewHolder = (ViewHolderItem) convertView.getTag();
        }

        Status st = mAdapterList.get(position);

        viewHolder.label.setText(st.computeDescription(mLangCode));
        // For code 5 the cell shows " (5)".
        viewHolder.code.setText(String.format(" (%d)", st.getCode()));
        viewHolder.statusColorLayout.setBackgroundColor(st.getColor());

        return convertView;
    }

    public void updateWithData(List<Status> statuses)
    {
        mAdapterList = statuses;
        mLangCode = DeviceUtil.getDeviceLanguageCodeForServerOps(mActivityContext);

        // Makes the grid query getCount and getView again.
        notifyDataSetChanged();
    }

    /**
     * Caches a row's three child views so they are not looked up again on each redraw.
     */
    static class ViewHolderItem {
        TextView label;
        TextView code;
        View statusColorLayout;
    }
}

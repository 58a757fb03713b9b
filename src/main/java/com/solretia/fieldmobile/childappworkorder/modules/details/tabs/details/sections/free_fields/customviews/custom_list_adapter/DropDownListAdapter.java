/*
 * Supplies the dialog's ListView with one row per drop-down choice, each showing the choice's item
 * text. Rows are inflated through the owning fragment's activity and reused through a ViewHolder
 * stored as the view tag.
 */
package com.solretia.fieldmobile.childappworkorder.modules.details.tabs.details.sections.free_fields.customviews.custom_list_adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.solretia.fieldmobile.childappworkorder.R;
import com.solretia.fieldmobile.childappworkorder.model.domain.DropDownFreeField;
import com.solretia.fieldmobile.childappworkorder.modules.details.tabs.details.sections.free_fields.customviews.DropDownDialogFragment;
import com.solretia.fieldmobile.modulecommon.OverrideFonts;

import java.util.List;

public class DropDownListAdapter extends BaseAdapter {

    private List<DropDownFreeField> mDropDowns;
    /**
     * The count is taken once at construction, so the list must not change size while this adapter
     * is attached.
     */
    private int mSize;
    private DropDownDialogFragment mOwner;

    public DropDownListAdapter(DropDownDialogFragment owner, List<DropDownFreeField> dropDowns) {
        mOwner = owner;
        mDropDowns = dropDowns;
        mSize = dropDowns.size();
    }

    @Override
    public int getCount() {
        return mSize;
    }

    @Override
    public DropDownFreeField getItem(int position) {
        return mDropDowns.get(position);
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(int position, View view, ViewGroup viewGroup) {

        ViewHolder holder;

        if (view == null) {
            // The owner fragment must still be attached to an activity whenever a new row is
            // inflated.
            LayoutInflater inflater = (LayoutInflater) mOwner.getActivity().getApplicationContext().
                    getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            view = inflater.inflate(R.layout.workorder_fragment_single_order_details_free_fields_section_freefield_drop_down_list_item, viewGroup, false);

            holder = new ViewHolder();
            holder.title = (TextView) view.findViewById(R.id.item_title);
            view.setTag(holder);
            // Fonts are overridden only for newly inflated rows. Recycled rows keep the fonts they
            // already have.
            OverrideFonts.overrideFonts(mOwner.getActivity(), view);
        } else {
            holder = (ViewHolder) view.getTag();
        }

        DropDownFreeField current = getItem(position);
        // Only the title is filled in. The holder's icon is never looked up or set.
        holder.title.setText(current.getItem());

        return view;
    }

    static class ViewHolder {
        TextView title;
        ImageView icon;
    }
}

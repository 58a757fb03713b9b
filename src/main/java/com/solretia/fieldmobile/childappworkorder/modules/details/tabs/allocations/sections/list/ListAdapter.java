/*
 * Backs a sectioned, paged allocation list. It flattens the sections into one run of positions,
 * and finds the section for a position by adding up section sizes in order. The controller passes
 * data in through update(), which recomputes the total count and tells the base adapter whether
 * more pages may follow. Item clicks, delete taps and next-page requests are sent back to the
 * controller. Headers, rows and footers are filled per section, and the start and end columns
 * appear only for hour types whose content type is TIME.
 */
package com.solretia.fieldmobile.childappworkorder.modules.details.tabs.allocations.sections.list;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import com.foound.widget.AmazingAdapter;
import com.solretia.fieldmobile.childappworkorder.R;
import com.solretia.fieldmobile.childappworkorder.modules.details.tabs.allocations.sections.list.data.BaseAllocation;
import com.solretia.fieldmobile.childappworkorder.modules.details.tabs.allocations.sections.list.data.HourTypeContentType;
import com.solretia.fieldmobile.childappworkorder.modules.details.tabs.allocations.sections.list.data.Section;
import com.solretia.fieldmobile.modulecommon.OverrideFonts;

import java.util.ArrayList;
import java.util.List;

public class ListAdapter extends AmazingAdapter implements AdapterView.OnItemClickListener {

    /**
     * Controller that supplies the Context, loads further pages and opens the edit and removal
     * dialogs.
     */
    private SectionListController mOwner;

    /**
     * Total number of allocations across all sections, recomputed only by updateListSize. It
     * doubles as the offset sent when the next page is requested.
     */
    private int mSize;

    private List<Section> mSections;

    private String mDefaultHourTypeCode;

    /**
     * When false, every row hides its delete action.
     */
    private boolean mItemsEditable;

    public ListAdapter(SectionListController owner) {
        mOwner = owner;

        // Starts empty, so position lookups find nothing before the first update, and paging stays
        // off until update says more pages may exist.
        mSections = new ArrayList<Section>(0);
        notifyNoMorePages();
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {

        // getItem maps the flat position to the allocation inside its section.
        BaseAllocation item = getItem(position);

        mOwner.showUpdateItemPopup(item);


    }

    @Override
    protected void onNextPageRequested(int page) {
        // The page number is ignored. The count of items already loaded is passed instead, so
        // loading continues from that offset.
        mOwner.askForNextListItems(mSize);
    }

    @Override
    protected void bindSectionHeader(View view, int position,
                                     boolean displaySectionHeader) {
        View header = view.findViewById(R.id.header);

        // Rows that do not start a section hide the header inside their layout.
        header.setVisibility(displaySectionHeader ? View.VISIBLE : View.GONE);

        if (displaySectionHeader) {
            updateHeaderValues(header, position);
        }
    }

    @Override
    public View getAmazingView(int position, View convertView, ViewGroup parent) {
        View result = convertView;

        ListItemViewHolder viewHolder = null;
        // Only a freshly inflated row gets a view holder and a delete listener. A recycled row
        // gets both back through its view tag.
        if (convertView == null) {
            LayoutInflater inflater
                    = (LayoutInflater) mOwner.getContext().getApplicationContext()
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            result = inflater.inflate(
                    R.layout.workorder_fragment_single_order_allocations_list_item, parent, false);

            viewHolder = new ListItemViewHolder();

            viewHolder.date = (TextView) result.findViewById(R.id.allocations_sList_date);
            viewHolder.start = (TextView) result.findViewById(R.id.allocations_sList_start);
            viewHolder.end = (TextView) result.findViewById(R.id.allocations_sList_end);
            viewHolder.duration = (TextView) result.findViewById(R.id.allocations_sList_duration);
            viewHolder.checkBox = (CheckBox) result.findViewById(R.id.allocations_sList_checkBox);
            viewHolder.employee = (TextView) result.findViewById(R.id.allocations_sList_employee);
            viewHolder.note = (ImageView) result.findViewById(R.id.allocations_sList_note);
            viewHolder.actionDelete = result.findViewById(R.id.allocations_sList_actionDelete);

            // Each row view has one listener, which reads the allocation from the button's tag at
            // click time. It stays correct after the row is rebound to another item.
            viewHolder.actionDelete.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View view) {
                    BaseAllocation itemToDelete = (BaseAllocation) view.getTag();
                    mOwner.confirmRemoval(itemToDelete);
                }
            });

            result.setTag(viewHolder);

            OverrideFonts.overrideFonts(mOwner.getContext(), result);

        } else {
            viewHolder = (ListItemViewHolder) result.getTag();
        }

        Section section = getSectionForItemAtPosition(position);
        BaseAllocation item = getItem(position);

        // Must be reset on every bind, because the delete listener reads its item from this tag.
        viewHolder.actionDelete.setTag(item);
        viewHolder.date.setText(item.getFormattedDate());
        // INVISIBLE keeps the space reserved, matching the way the header hides its start and end
        // labels.
        viewHolder.start.setVisibility(section.getHourType().getContentType() == HourTypeContentType.TIME ? View.VISIBLE : View.INVISIBLE);
        viewHolder.end.setVisibility(section.getHourType().getContentType() == HourTypeContentType.TIME ? View.VISIBLE : View.INVISIBLE);
        if (section.getHourType().getContentType() == HourTypeContentType.TIME) {
            viewHolder.start.setText(item.getFormattedStartTime());
            viewHolder.end.setText(item.getFormattedEndTime());
        }

        if (item.getFormattedAmount() != null) {
            viewHolder.duration.setVisibility(View.VISIBLE);
            viewHolder.duration.setText(item.getFormattedAmount());
        } else {
            viewHolder.duration.setVisibility(View.INVISIBLE);
        }

        // A checkbox allocation overrides the amount: duration goes GONE even if it was made
        // visible just above. Each row therefore shows either the checkbox or the amount, and the
        // checkbox wins.
        if (item.getChecked() != null) {
            viewHolder.checkBox.setVisibility(View.VISIBLE);
            viewHolder.duration.setVisibility(View.GONE);
            viewHolder.checkBox.setChecked(item.getChecked());
        } else {
            viewHolder.checkBox.setVisibility(View.GONE);
        }
        viewHolder.employee.setText(item.getEmployee());
        viewHolder.note.setVisibility(item.isHasNote() ? View.VISIBLE : View.INVISIBLE);

        // The delete button is hidden when the whole list holds exactly one allocation, so the
        // last remaining one cannot be removed from here.
        boolean isDeleteButtonVisible = mItemsEditable && !isLastAllocation(section, getCount());

        viewHolder.actionDelete.setVisibility(isDeleteButtonVisible ? View.VISIBLE : View.INVISIBLE);


        // True only for the last row of a section, which then shows that section's total.
        boolean displaySectionFooter = shouldDisplayFooter(position);
        updateSectionFooter(result, displaySectionFooter, section);

        return result;
    }

    private boolean isLastAllocation(Section section, int count) {
        // Example: one section of size 1 gives count 1, so true. Two sections of one item each
        // give count 2, so false.
        return count == 1 && section.getSize() == 1;
    }

    @Override
    public void configurePinnedHeader(View header, int position, int alpha) {
        // The pinned header is refilled for the section of the first visible position.
        updateHeaderValues(header, position);
    }

    private void updateHeaderValues(View header, int position) {

        Section currentSection = getSectionForItemAtPosition(position);

        TextView hourTypeName = (TextView) header.findViewById(R.id.allocations_sList_header_hourType_title);
        hourTypeName.setText(currentSection.getHourType().getName());

        Bitmap hourTypeIcon;
        // Icon bytes are decoded and copied into a mutable ARGB_8888 bitmap. Without bytes, a
        // placeholder drawable is used.
        if (currentSection.getHourType().getIconBytes() != null) {
            hourTypeIcon = BitmapFactory.decodeByteArray(
                    currentSection.getHourType().getIconBytes(), 0, currentSection.getHourType().getIconBytes().length).copy(Bitmap.Config.ARGB_8888, true);

        } else {
            hourTypeIcon = BitmapFactory.decodeResource(mOwner
                    .getContext().getResources(), R.drawable.workorder_ic_ht_icon_placeholder);
        }

        ImageView hourTypeiconImageView = (ImageView) header.findViewById(R.id.allocations_sList_header_hourType_icon);
        hourTypeiconImageView.setImageBitmap(hourTypeIcon);

        View headerStart = header.findViewById(R.id.allocations_sList_startHeader);
        headerStart.setVisibility(currentSection.getHourType().getContentType() == HourTypeContentType.TIME ? View.VISIBLE : View.INVISIBLE);

        View headerEnd = header.findViewById(R.id.allocations_sList_endHeader);
        headerEnd.setVisibility(currentSection.getHourType().getContentType() == HourTypeContentType.TIME ? View.VISIBLE : View.INVISIBLE);

        TextView headerAmountField = (TextView) header.findViewById(R.id.allocations_sList_amountHeader);
        // The amount column label comes from the content type, so time, numeric and boolean
        // sections label it differently.
        headerAmountField.setText(currentSection.getHourType().getContentType().getHeaderAmountLabelResource());


        OverrideFonts.overrideFonts(mOwner.getContext(), header);
    }

    /**
     * Clamps the section index into range, then adds up the sizes of the earlier sections.
     * Example: sizes [3,2,4] and section 2 give 3+2 = 5, and section 7 is clamped to 2, also 5.
     * With no sections the clamp gives -1, the loop never matches, and 0 is returned.
     */
    public int getPositionForSection(int section) {

        if (section < 0) {
            section = 0;
        }
        if (section >= mSections.size()) {
            section = mSections.size() - 1;
        }

        int lastElementPosition = 0;

        for (int i = 0; i < mSections.size(); i++) {
            if (section == i) {
                return lastElementPosition;
            }

            lastElementPosition += mSections.get(i).getSize();
        }

        return 0;
    }

    /**
     * The running index starts at -1, so after adding each size it equals that section's last
     * position. Example: sizes [3,2] give last positions 2 and 4, so only rows 2 and 4 show
     * footers.
     */
    private boolean shouldDisplayFooter(int listItemPosition) {

        int lastElementPosition = -1;

        for (int i = 0; i < mSections.size(); i++) {

            lastElementPosition += mSections.get(i).getSize();

            if (lastElementPosition == listItemPosition) {
                return true;
            }
        }

        return false;
    }

    /**
     * Returns the index of the section that contains the position, or 0 past the end. Example:
     * sizes [3,2] and position 4 fail the first test (4 < 3), then pass with currentPos 3 (4 < 5),
     * giving 1.
     */
    public int getSectionForPosition(int position) {

        int currentPos = 0;
        int sectionIndex = 0;

        for (Section wo : mSections) {
            if (position < currentPos + wo.getSize()) {
                return sectionIndex;
            }

            currentPos += wo.getSize();
            sectionIndex++;
        }

        return 0;
    }

    public Object[] getSections() {
        // No section labels are offered.
        return new Object[0];
    }

    @Override
    public int getCount() {
        // Changes only in update, so it reflects the sections as of the last update call. Changing
        // the section list without calling update leaves this count stale.
        return mSize;
    }

    @Override
    public BaseAllocation getItem(int position) {

        int currentPos = 0;

        for (Section wo : mSections) {
            if (position < currentPos + wo.getSize()) {
                return wo.getAllocations().get(position - currentPos);
            }
            currentPos += wo.getSize();
        }
        return null;
    }

    @Override
    public long getItemId(int position) {
        // The position serves as the ID, so IDs shift whenever the data changes.
        return position;
    }

    /**
     * The footer sits inside each row layout. When shown, it holds the content type's total label
     * and the section's formatted total.
     */
    protected void updateSectionFooter(View view, boolean display, Section section) {

        view.findViewById(R.id.allocations_sList_footer).setVisibility(display ? View.VISIBLE : View.GONE);

        if (display) {
            ((TextView) view.findViewById(R.id.allocations_sList_footer_totalLabel)).setText(section.getHourType().getContentType().getTotalLabelResource());
            ((TextView) view.findViewById(R.id.allocations_sList_footer_totalValue)).setText(section.getFormattedTotal());
        }
    }

    private void updateListSize() {
        int nrItems = 0;

        // A null section list counts as zero items.
        if (mSections != null) {
            for (Section wo : mSections) {
                nrItems += wo.getSize();
            }
        }
        mSize = nrItems;
    }

    /**
     * Unlike getItem, this throws when the position lies outside every section. Callers must pass
     * positions below getCount.
     */
    private Section getSectionForItemAtPosition(int position) {

        int currentPos = 0;

        for (Section wo : mSections) {

            int count = wo.getSize();

            if (position < currentPos + count) {
                return wo;
            }

            currentPos += count;
        }

        throw new RuntimeException("Could not find section at position " + position);
    }

    /**
     * Redraws the rows so their delete buttons follow the new flag.
     */
    public void setItemsEnabled(boolean enabled) {
        mItemsEditable = enabled;
        notifyDataSetChanged();
    }

    /**
     * Keeps the caller's list by reference rather than copying it. The size is recomputed before
     * notifying, so getCount is already current when the list redraws. The paging state is set
     * last.
     */
    public void update(boolean itemsEditable, String defaultHourTypeCode, List<Section> sections, boolean mayHaveMorePages) {

        mItemsEditable = itemsEditable;
        mDefaultHourTypeCode = defaultHourTypeCode;
        mSections = sections;

        updateListSize();

        notifyDataSetChanged();

        if (mayHaveMorePages) {
            notifyMayHaveMorePages();
        } else {
            notifyNoMorePages();
        }
    }

    /**
     * Holds the row's child views, looked up once per inflated row.
     */
    static class ListItemViewHolder {
        TextView date;
        TextView start;
        TextView end;
        TextView duration;
        View actionDelete;
        CheckBox checkBox;
        TextView employee;
        ImageView note;
    }
}

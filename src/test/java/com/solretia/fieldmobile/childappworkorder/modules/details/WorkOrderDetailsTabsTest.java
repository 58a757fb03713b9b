package com.solretia.fieldmobile.childappworkorder.modules.details;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.content.DialogInterface;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.HeaderViewListAdapter;
import android.widget.ListAdapter;
import android.widget.TextView;

import com.foound.widget.AmazingListView;
import com.solretia.fieldmobile.childappworkorder.R;
import com.solretia.fieldmobile.childappworkorder.data_access.model.HourTypeDataObject;
import com.solretia.fieldmobile.childappworkorder.data_access.model.ItemDataObject;
import com.solretia.fieldmobile.childappworkorder.data_access.model.WorkOrderAllocationDataObject;
import com.solretia.fieldmobile.childappworkorder.modules.details.tabs.allocations.SingleOrderAllocationsFragment;
import com.solretia.fieldmobile.childappworkorder.modules.details.tabs.allocations.sections.list.data.BaseAllocation;
import com.solretia.fieldmobile.childappworkorder.modules.details.tabs.details.SingleOrderDetailsFragment;
import com.solretia.fieldmobile.childappworkorder.modules.details.tabs.items.SingleOrderItemsFragment;
import com.solretia.fieldmobile.childappworkorder.modules.events.DataChangedEvent;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import java.util.Collections;
import java.util.List;

import de.greenrobot.event.EventBus;

/** Issue 14: the allocations, items, files and signature tabs of a started order. */
public class WorkOrderDetailsTabsTest extends WorkOrderDetailsTestBase {

    @Override
    protected String configuration() {
        return "<Config><FieldUsedInFilesTab>0</FieldUsedInFilesTab><Tabs><Tab><Id>header</Id></Tab>"
                + "<Tab><Id>allocations</Id></Tab><Tab><Id>items</Id></Tab><Tab><Id>files</Id></Tab>"
                + "<Tab><Id>signature</Id></Tab></Tabs></Config>";
    }

    private void startWork() throws Exception {
        db.updateWorkorderSendingStatus("WO-1", 7);
        EventBus.getDefault().post(new DataChangedEvent("WO-1"));
        idle();
    }

    private List<WorkOrderAllocationDataObject> allocations() throws Exception {
        return db.selectAllocationsOrderByHourType("WO-1", null);
    }

    @Test
    public void pagerShowsTheConfiguredTabs() throws Exception {
        SingleFragmentsAdapter adapter = (SingleFragmentsAdapter) ((ViewPager) view(R.id.pager)).getAdapter();
        assertEquals(5, adapter.getCount());
        for (int i = 0; i < adapter.getCount(); i++) {
            assertFalse(SingleOrderDetailsFragment.class.isAssignableFrom(adapter.getFragmentClass(i)));
        }
    }

    @Test
    public void allocationIsAddedEditedAndDeleted() throws Exception {
        HourTypeDataObject km = new HourTypeDataObject();
        km.setCode("KM");
        km.setName("Kilometres");
        km.setContentType(2);
        db.createOrUpdateHourType(Collections.singletonList(km));
        WorkOrderAllocationDataObject hours = new WorkOrderAllocationDataObject();
        hours.setWorkorderExternalId("WO-1");
        hours.setHourTypeCode("NORM");
        hours.setEmployeeNumber("E7");
        hours.setDateMillis(System.currentTimeMillis());
        hours.setValue("60");
        db.createOrUpdateAllocation(hours);
        startWork();
        showTab(SingleOrderAllocationsFragment.class);

        // add: pick the hour type, then fill the allocation dialog
        view(R.id.static_actionbar_addAllocation).performClick();
        idle();
        AlertDialog pick = (AlertDialog) ShadowDialog.getLatestDialog();
        int kmPosition = "KM".equals(((HourTypeDataObject) pick.getListView().getAdapter().getItem(0)).getCode()) ? 0 : 1;
        pick.getListView().performItemClick(null, kmPosition, kmPosition);
        await(() -> ShadowDialog.getLatestDialog() != pick && ShadowDialog.getLatestDialog().isShowing());
        AlertDialog details = (AlertDialog) ShadowDialog.getLatestDialog();
        await(() -> details.getButton(DialogInterface.BUTTON_POSITIVE).isEnabled()
                || ((TextView) details.findViewById(R.id.singleOrder_fAllocations_saveDlg_amount)).length() == 0);
        ((TextView) details.findViewById(R.id.singleOrder_fAllocations_saveDlg_amount)).setText("12.5");
        await(() -> details.getButton(DialogInterface.BUTTON_POSITIVE).isEnabled());
        details.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        await(() -> allocations().size() == 2);
        WorkOrderAllocationDataObject added = allocations().get(0);
        assertEquals("KM", added.getHourTypeCode());
        assertEquals("12.5", added.getValue());
        assertEquals("E7", added.getEmployeeNumber());

        // edit: tap its row, change the amount
        AmazingListView list = (AmazingListView) view(R.id.singleOrder_fAllocations_list);
        await(() -> rows(list) != null && rows(list).getCount() == 2);
        int row = rowOf(rows(list), added.getId());
        list.performItemClick(null, row, row);
        await(() -> ShadowDialog.getLatestDialog() != details && ShadowDialog.getLatestDialog().isShowing());
        AlertDialog edit = (AlertDialog) ShadowDialog.getLatestDialog();
        ((TextView) edit.findViewById(R.id.singleOrder_fAllocations_saveDlg_amount)).setText("20");
        await(() -> edit.getButton(DialogInterface.BUTTON_POSITIVE).isEnabled());
        edit.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        await(() -> "20".equals(db.getAllocation(added.getId()).getValue()));

        // delete: the row's delete icon, then confirm
        View rowView = rows(list).getView(rowOf(rows(list), added.getId()), null, list);
        rowView.findViewById(R.id.allocations_sList_actionDelete).performClick();
        idle();
        clickPositive();
        await(() -> allocations().size() == 1);
        assertEquals("NORM", allocations().get(0).getHourTypeCode());
    }

    private static ListAdapter rows(AmazingListView list) {
        ListAdapter adapter = list.getAdapter();
        return adapter instanceof HeaderViewListAdapter ? ((HeaderViewListAdapter) adapter).getWrappedAdapter() : adapter;
    }

    private static int rowOf(ListAdapter adapter, int allocationId) {
        for (int i = 0; i < adapter.getCount(); i++) {
            if (((BaseAllocation) adapter.getItem(i)).getDatabaseId() == allocationId) {
                return i;
            }
        }
        throw new AssertionError("no row for allocation " + allocationId);
    }
}

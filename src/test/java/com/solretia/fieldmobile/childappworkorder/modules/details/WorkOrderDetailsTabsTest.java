/*
 * Opens a work order whose screen is configured with header, allocations, items, files and
 * signature tabs, and exercises each tab through its views and dialogs. Before opening, the
 * order's file folder is laid out in a temporary directory. Most tests then move the order to the
 * started state, switch to a tab, and act through buttons, list rows and the dialog Robolectric
 * reports as latest. Results are checked in the database, on disk or in the recorded sends. Each
 * wait uses await, because saves and reloads run in the background. The helpers at the end read
 * file names from the list and map allocation ids to list rows.
 */
package com.solretia.fieldmobile.childappworkorder.modules.details;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.content.DialogInterface;
import android.graphics.BitmapFactory;
import android.util.Base64;
import android.view.MotionEvent;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.HeaderViewListAdapter;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.foound.widget.AmazingListView;
import com.solretia.fieldmobile.childappworkorder.R;
import com.solretia.fieldmobile.childappworkorder.data_access.model.HourTypeDataObject;
import com.solretia.fieldmobile.childappworkorder.data_access.model.ItemDataObject;
import com.solretia.fieldmobile.childappworkorder.data_access.model.WorkOrderAllocationDataObject;
import com.solretia.fieldmobile.childappworkorder.modules.details.tabs.allocations.SingleOrderAllocationsFragment;
import com.solretia.fieldmobile.childappworkorder.modules.details.tabs.allocations.sections.list.data.BaseAllocation;
import com.solretia.fieldmobile.childappworkorder.modules.details.tabs.allocations.sections.dialog_save.AllocationDetailsDialogFragment;
import com.solretia.fieldmobile.childappworkorder.modules.details.tabs.details.SingleOrderDetailsFragment;
import com.solretia.fieldmobile.childappworkorder.modules.details.tabs.files.SingleOrderFilesFragment;
import com.solretia.fieldmobile.childappworkorder.modules.details.tabs.files.sections.list.data.FileItem;
import com.solretia.fieldmobile.childappworkorder.modules.details.tabs.items.SingleOrderItemsFragment;
import com.solretia.fieldmobile.childappworkorder.modules.details.tabs.signature.SingleOrderSignatureFragment;
import com.solretia.fieldmobile.childappworkorder.modules.details.events.CompanyEmployeeSearchFiledEvent;
import com.solretia.fieldmobile.childappworkorder.modules.events.DataChangedEvent;
import com.solretia.fieldmobile.modulecommon.events.CaptureTakenEvent;
import com.solretia.fieldmobile.modulecommon.preferences.UserPreferences;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import de.greenrobot.event.EventBus;

/** The allocations, items, files and signature tabs of a started order. */
public class WorkOrderDetailsTabsTest extends WorkOrderDetailsTestBase {

    @Override
    protected String configuration() {
        // Five tabs and no details tab; the pager test counts them and checks that the details
        // fragment is absent.
        return "<Config><FieldUsedInFilesTab>0</FieldUsedInFilesTab><Tabs><Tab><Id>header</Id></Tab>"
                + "<Tab><Id>allocations</Id></Tab><Tab><Id>items</Id></Tab><Tab><Id>files</Id></Tab>"
                + "<Tab><Id>signature</Id></Tab></Tabs></Config>";
    }

    @Rule
    public TemporaryFolder storage = new TemporaryFolder();

    /** The files root and the order's folder (folder per work order) with two files and a folder. */
    @Override
    protected void beforeOpening() throws Exception {
        // Runs before the screen opens, so the files tab reads this root and folder layout.
        UserPreferences.getInstance().setWorkorderFilesPath(storage.getRoot().getAbsolutePath());
        UserPreferences.getInstance().setWorkorderFolderStructureTypeId(2);
        // Entries are created out of name order and include a folder, so the list's sorting is
        // really exercised; the list shows names without extensions.
        File folder = storage.newFolder("WO-1");
        new File(folder, "b-report.pdf").createNewFile();
        new File(folder, "a-photo.jpg").createNewFile();
        new File(folder, "c-plans").mkdir();
    }

    private void startWork() throws Exception {
        // Status 7, which the workflow test calls work started. The reload event and idle let the
        // screen show the started order's actions and editable tabs.
        db.updateWorkorderSendingStatus("WO-1", 7);
        EventBus.getDefault().post(new DataChangedEvent("WO-1"));
        idle();
    }

    private List<WorkOrderAllocationDataObject> allocations() throws Exception {
        // Ordered by hour type, so the index used below depends on that order rather than on
        // insertion order.
        return db.selectAllocationsOrderByHourType("WO-1", null);
    }

    @Test
    public void pagerShowsTheConfiguredTabs() throws Exception {
        SingleFragmentsAdapter adapter = (SingleFragmentsAdapter) ((ViewPager) view(R.id.pager)).getAdapter();
        // One page per configured tab, and no page is the details fragment that the configuration
        // leaves out.
        assertEquals(5, adapter.getCount());
        for (int i = 0; i < adapter.getCount(); i++) {
            assertFalse(SingleOrderDetailsFragment.class.isAssignableFrom(adapter.getFragmentClass(i)));
        }
    }

    @Test
    public void allocationIsAddedEditedAndDeleted() throws Exception {
        // A second hour type besides NORM gives the picker two entries. The NORM allocation stored
        // next makes the list hold two rows after the add.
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
        // The picker's order is not assumed: the KM row's position is worked out from the first
        // item's code.
        int kmPosition = "KM".equals(((HourTypeDataObject) pick.getListView().getAdapter().getItem(0)).getCode()) ? 0 : 1;
        pick.getListView().performItemClick(null, kmPosition, kmPosition);
        // The allocation dialog opens after the pick, so the wait is for a different dialog that
        // is already showing.
        await(() -> ShadowDialog.getLatestDialog() != pick && ShadowDialog.getLatestDialog().isShowing());
        AlertDialog details = (AlertDialog) ShadowDialog.getLatestDialog();
        // The save button may already be enabled, or the amount may start empty. Either way the
        // amount is typed next, and the button must then become enabled.
        await(() -> details.getButton(DialogInterface.BUTTON_POSITIVE).isEnabled()
                || ((TextView) details.findViewById(R.id.singleOrder_fAllocations_saveDlg_amount)).length() == 0);
        ((TextView) details.findViewById(R.id.singleOrder_fAllocations_saveDlg_amount)).setText("12.5");
        await(() -> details.getButton(DialogInterface.BUTTON_POSITIVE).isEnabled());
        details.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        await(() -> allocations().size() == 2);
        // KM is expected before NORM in the hour-type order, and the new allocation takes the
        // logged-in employee E7.
        WorkOrderAllocationDataObject added = allocations().get(0);
        assertEquals("KM", added.getHourTypeCode());
        assertEquals("12.5", added.getValue());
        assertEquals("E7", added.getEmployeeNumber());

        // edit: tap its row, change the amount
        AmazingListView list = (AmazingListView) view(R.id.singleOrder_fAllocations_list);
        // The list fills in the background, so its adapter may be missing or short until the
        // reload finishes.
        await(() -> rows(list) != null && rows(list).getCount() == 2);
        // Rows are located by database id in the unwrapped adapter, since header views would shift
        // raw positions.
        int row = rowOf(rows(list), added.getId());
        list.performItemClick(null, row, row);
        await(() -> ShadowDialog.getLatestDialog() != details && ShadowDialog.getLatestDialog().isShowing());
        AlertDialog edit = (AlertDialog) ShadowDialog.getLatestDialog();
        ((TextView) edit.findViewById(R.id.singleOrder_fAllocations_saveDlg_amount)).setText("20");
        // The edit dialog saves onto the same allocation id, so the stored value changes in place
        // instead of adding a row.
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

    @Test
    public void yesNoAllocationGetsAnEmployeeTypedByNameAndAFailedSearchIsTold() throws Exception {
        // The only allocation uses the CLEAN type and starts at "0"; its dialog offers an employee
        // field and a checkbox, both used below.
        HourTypeDataObject cleaned = new HourTypeDataObject();
        cleaned.setCode("CLEAN");
        cleaned.setName("Site cleaned");
        cleaned.setContentType(3);
        db.createOrUpdateHourType(Collections.singletonList(cleaned));
        WorkOrderAllocationDataObject check = new WorkOrderAllocationDataObject();
        check.setWorkorderExternalId("WO-1");
        check.setHourTypeCode("CLEAN");
        check.setEmployeeNumber("E7");
        check.setDateMillis(System.currentTimeMillis());
        check.setValue("0");
        db.createOrUpdateAllocation(check);
        startWork();
        showTab(SingleOrderAllocationsFragment.class);
        AmazingListView list = (AmazingListView) view(R.id.singleOrder_fAllocations_list);
        await(() -> rows(list) != null && rows(list).getCount() == 1);
        list.performItemClick(null, 0, 0);
        await(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
        AlertDialog details = (AlertDialog) ShadowDialog.getLatestDialog();

        ((ViewGroup) details.findViewById(R.id.singleOrder_fAllocations_saveDlg_employee)).getChildAt(0).performClick();
        // After the employee field's first child is clicked, the employee dialog becomes the
        // latest dialog.
        await(() -> ShadowDialog.getLatestDialog() != details);
        AlertDialog employees = (AlertDialog) ShadowDialog.getLatestDialog();
        TextView name = (TextView) employees.findViewById(R.id.singleOrder_fEmployeeSelection_inputNameView);
        // A name matching no employee shows the error view. A posted search-failed event then
        // shows the failure toast.
        name.setText("Nobody");
        await(() -> employees.findViewById(R.id.singleOrder_fEmployeeSelection_inputNameErrorView).getVisibility() == View.VISIBLE);
        EventBus.getDefault().post(new CompanyEmployeeSearchFiledEvent());
        idle();
        assertEquals(activity.getString(R.string.workorder_details_txt_employee_search_failed), ShadowToast.getTextOfLatestToast());

        // "Max Eight" enables OK; the trailing space that follows changes the text once more.
        name.setText("Max Eight");
        await(() -> employees.findViewById(R.id.singleOrder_fEmployeeSelection_inputBtnOk).isEnabled());
        name.setText("Max Eight ");
        // After the pause the button must still be enabled without the main looper having run, as
        // the assertion message requires.
        Thread.sleep(1000);
        assertTrue("the lookup after the pause changes the views on the main thread only",
                employees.findViewById(R.id.singleOrder_fEmployeeSelection_inputBtnOk).isEnabled());
        await(() -> employees.findViewById(R.id.singleOrder_fEmployeeSelection_inputBtnOk).isEnabled());
        // Confirming picks the employee, and ticking the checkbox enables saving. Saving stores
        // "1" with employee E8 and then closes the allocation dialog.
        employees.findViewById(R.id.singleOrder_fEmployeeSelection_inputBtnOk).performClick();
        idle();
        ((CompoundButton) details.findViewById(R.id.singleOrder_fAllocations_saveDlg_checked)).setChecked(true);
        await(() -> details.getButton(DialogInterface.BUTTON_POSITIVE).isEnabled());
        details.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        await(() -> "1".equals(db.getAllocation(check.getId()).getValue()));
        assertEquals("E8", db.getAllocation(check.getId()).getEmployeeNumber());
        await(() -> !AllocationDetailsDialogFragment.isDialogVisible());
    }

    @Test
    public void itemIsAddedChangedAndRemoved() throws Exception {
        startWork();
        showTab(SingleOrderItemsFragment.class);
        LinearLayout rows = (LinearLayout) view(R.id.itemsList);
        // The order starts with one item, the Valve that remains at the end.
        await(() -> rows.getChildCount() == 1);

        view(R.id.static_actionbar_add).performClick();
        idle();
        AlertDialog add = (AlertDialog) ShadowDialog.getLatestDialog();
        ((TextView) add.findViewById(R.id.singleOrder_fItems_dialogAdd_DescriptionACTV)).setText("Gasket");
        // Adding with only a description stores an amount of 1.0 and appends a second row.
        add.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        await(() -> db.getWorkorderItems("WO-1").size() == 2 && rows.getChildCount() == 2);
        ItemDataObject gasket = db.getWorkorderItems("WO-1").get(1);
        assertEquals("Gasket", gasket.getItemDescription());
        assertEquals(1.0, gasket.getAmount(), 0);

        View row = rows.getChildAt(1);
        // The amount dialog sets 3.5 on the new row.
        row.findViewById(R.id.itemAmount).performClick();
        idle();
        AlertDialog amount = (AlertDialog) ShadowDialog.getLatestDialog();
        ((EditText) amount.findViewById(R.id.enterAmountEditText)).setText("3.5");
        amount.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        TextView description = (TextView) row.findViewById(R.id.itemName);
        description.setText("Gasket 40mm");
        // The description edited in the row is saved on focus loss, triggered here by calling the
        // row's focus listener directly.
        description.getOnFocusChangeListener().onFocusChange(description, false);
        await(() -> db.getWorkorderItems("WO-1").get(1).getAmount() == 3.5
                && "Gasket 40mm".equals(db.getWorkorderItems("WO-1").get(1).getItemDescription()));

        // Removal asks for confirmation, and accepting it leaves only Valve.
        row.findViewById(R.id.itemRemove).performClick();
        idle();
        clickPositive();
        await(() -> db.getWorkorderItems("WO-1").size() == 1 && rows.getChildCount() == 1);
        assertEquals("Valve", db.getWorkorderItems("WO-1").get(0).getItemDescription());

        // the add-item dialog keeps its typed text through a recreation; once closed, it opens blank
        view(R.id.static_actionbar_add).performClick();
        idle();
        ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.singleOrder_fItems_dialogAdd_DescriptionACTV)).setText("Seal");
        // Recreating the activity restores the open add dialog with its typed text. activity is
        // fetched again because recreation replaces the instance.
        host.controller.recreate();
        activity = host.activity();
        idle();
        AlertDialog restored = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals("Seal", ((TextView) restored.findViewById(R.id.singleOrder_fItems_dialogAdd_DescriptionACTV)).getText().toString());
        // After the restored dialog is dismissed with the negative button, the next add dialog
        // must open with an empty description.
        restored.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        idle();
        view(R.id.static_actionbar_add).performClick();
        idle();
        assertEquals("", ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.singleOrder_fItems_dialogAdd_DescriptionACTV)).getText().toString());
    }

    @Test
    public void filesAreListedSortedAndACaptureIsSavedInTheOrderFolder() throws Exception {
        startWork();
        showTab(SingleOrderFilesFragment.class);
        ListView list = (ListView) view(R.id.singleOrder_fFiles_list);
        // Two files and one folder give three entries, listed ascending by name.
        await(() -> list.getAdapter() != null && list.getAdapter().getCount() == 3);
        assertEquals(Arrays.asList("a-photo", "b-report", "c-plans"), names(list));
        View photo = list.getAdapter().getView(0, null, list);
        // The jpg file is shown with the type Image.
        assertEquals("Image", ((TextView) photo.findViewById(R.id.fileItemType)).getText().toString());

        // Clicking the name column header reverses the order.
        view(R.id.fileListHeaderColName).performClick();
        await(() -> names(list).get(0).equals("c-plans"));
        assertEquals(Arrays.asList("c-plans", "b-report", "a-photo"), names(list));

        File capture = storage.newFile("capture.tmp");
        Files.write(capture.toPath(), new byte[]{1, 2, 3});
        // A capture event with a temporary file opens the save dialog. The name typed there
        // becomes meter.jpg in the order's folder, holding the capture's bytes, and the list grows
        // to four entries.
        EventBus.getDefault().post(new CaptureTakenEvent(capture.getAbsolutePath()));
        idle();
        AlertDialog save = (AlertDialog) ShadowDialog.getLatestDialog();
        ((TextView) save.findViewById(R.id.savePictureDialogNameView)).setText("meter");
        save.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        File saved = new File(storage.getRoot(), "WO-1/meter.jpg");
        assertTrue(saved.exists());
        assertArrayEquals(new byte[]{1, 2, 3}, Files.readAllBytes(saved.toPath()));
        await(() -> list.getAdapter().getCount() == 4);
    }

    @Test
    public void signatureIsDrawnAndApprovedWithSign() throws Exception {
        // Sets status 12 and reloads before the signature tab is shown. The name field is filled
        // with the order's contact name.
        db.updateWorkorderSendingStatus("WO-1", 12);
        EventBus.getDefault().post(new DataChangedEvent("WO-1"));
        idle();
        showTab(SingleOrderSignatureFragment.class);
        await(() -> "Ann O'Neil".equals(text(R.id.signatureNameField)));
        view(R.id.signatureTapToEnterSignatureLabelTv).performClick();
        idle();
        Dialog dialog = ShadowDialog.getLatestDialog();
        View pad = dialog.findViewById(R.id.signatureView);
        // Down, move and up on the pad draw one stroke. OK stores it as bytes that BitmapFactory
        // must be able to decode into a bitmap.
        pad.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 10, 10, 0));
        pad.dispatchTouchEvent(MotionEvent.obtain(0, 10, MotionEvent.ACTION_MOVE, 60, 40, 0));
        pad.dispatchTouchEvent(MotionEvent.obtain(0, 20, MotionEvent.ACTION_UP, 90, 20, 0));
        dialog.findViewById(R.id.btnSignatureDialogOkBtn).performClick();
        await(() -> db.getSignature("WO-1").getSignature() != null);
        byte[] png = db.getSignature("WO-1").getSignature();
        assertNotNull(BitmapFactory.decodeByteArray(png, 0, png.length));

        await(() -> view(R.id.static_actionbar_approve_signature).getVisibility() == View.VISIBLE);
        // Approving queues one response with ResponseType 4. The first 40 characters of the image
        // in unwrapped Base64 must appear in the whitespace-free XML, and the name check accepts a
        // raw or an &apos;-escaped apostrophe.
        view(R.id.static_actionbar_approve_signature).performClick();
        await(() -> sent.size() == 1);
        String sign = queuedXml(0).replaceAll("\\s", "");
        assertTrue(sign, sign.contains("<ResponseType>4</ResponseType>"));
        assertTrue(sign, sign.contains(Base64.encodeToString(png, Base64.NO_WRAP).substring(0, 40)));
        assertTrue(sign, sign.contains("Ann O'Neil".replaceAll("\\s", "")) || sign.contains("AnnO&apos;Neil"));
    }

    /**
     * File names in adapter order, for comparing the sort.
     */
    private static List<String> names(ListView list) {
        List<String> names = new ArrayList<>();
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            names.add(((FileItem) list.getAdapter().getItem(i)).getName());
        }
        return names;
    }

    /**
     * Unwraps HeaderViewListAdapter when the list has headers or footers, so positions match the
     * data rows.
     */
    private static ListAdapter rows(AmazingListView list) {
        ListAdapter adapter = list.getAdapter();
        return adapter instanceof HeaderViewListAdapter ? ((HeaderViewListAdapter) adapter).getWrappedAdapter() : adapter;
    }

    /**
     * Fails the test instead of returning a position when no row carries the id.
     */
    private static int rowOf(ListAdapter adapter, int allocationId) {
        for (int i = 0; i < adapter.getCount(); i++) {
            if (((BaseAllocation) adapter.getItem(i)).getDatabaseId() == allocationId) {
                return i;
            }
        }
        throw new AssertionError("no row for allocation " + allocationId);
    }
}

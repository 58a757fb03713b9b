/*
 * Tests CustomMultiSelectionSpinner under Robolectric with the items A, B and C, of which only B
 * starts checked. setUp hosts the spinner in a plain activity whose content is a FrameLayout, and
 * gives it a listener that records every list it reports. Each test clicks a checkbox in a
 * drop-down row. It then reads the first reported list and builds a new preview view to check its
 * checked state, its partial state and its text. The partial state is checked twice: once through
 * isPartiallyChecked and once through the drawable state the view would draw.
 */
package com.solretia.fieldmobile.modulecommon.customviews;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;
import android.widget.CheckBox;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.solretia.fieldmobile.modulecommon.R;
import com.solretia.fieldmobile.modulecommon.interfaces.modules.ISpinnerCustomView;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class CustomMultiSelectionSpinnerTest {

    private Activity mActivity;
    private FrameLayout mParent;
    private CustomMultiSelectionSpinner mSpinner;
    /**
     * One entry per listener call, in call order, so index 0 is the selection after the first
     * click.
     */
    private final ArrayList<ArrayList<String>> mReported = new ArrayList<>();

    @Before
    public void setUp() {
        mActivity = Robolectric.buildActivity(Activity.class).setup().get();
        mParent = new FrameLayout(mActivity);
        mActivity.setContentView(mParent);
        mSpinner = new CustomMultiSelectionSpinner(mActivity);
        // The preview label is expected to be this description followed by a space.
        mSpinner.setContentDescription("Groups");
        // The second list holds the checked names: the preview then reads "B", and drop-down row 2
        // is B and starts checked.
        mSpinner.setItems(new ISpinnerCustomView() {
            @Override
            public void onCheckedGroupsChanged(ArrayList<String> checkedGroups) {
                mReported.add(checkedGroups);
            }
        }, new ArrayList<>(Arrays.asList("A", "B", "C")), new ArrayList<>(Arrays.asList("B")));
    }

    /**
     * Each call builds a new preview from the adapter with no view to reuse, so it shows the
     * selection as it is now; it also asserts the label on every call.
     */
    private PartiallySelectedCheckBox previewCheckBox() {
        View preview = mSpinner.getAdapter().getView(0, null, mParent);
        // shown as the spinner shows it: attached to the window
        mParent.removeAllViews();
        mParent.addView(preview);
        assertEquals("Groups ", ((TextView) preview.findViewById(R.id.spinnerPreviewLabel)).getText().toString());
        return (PartiallySelectedCheckBox) preview.findViewById(R.id.spinnerPreviewCheckBox);
    }

    /**
     * Reads the drawable state rather than the flag, so the test fails if the partial look is not
     * refreshed even when isPartiallyChecked is true.
     */
    private static boolean showsPartialState(PartiallySelectedCheckBox checkBox) {
        for (int state : checkBox.getDrawableState()) {
            if (state == R.attr.common_partially_checked) {
                return true;
            }
        }
        return false;
    }

    @Test
    public void previewShowsSomeThenAllSelected() {
        PartiallySelectedCheckBox preview = previewCheckBox();
        // One of three items is checked, so the preview is partly checked, not checked, and its
        // text names that one item.
        assertTrue(preview.isPartiallyChecked());
        assertFalse(preview.isChecked());
        assertTrue(showsPartialState(preview));
        assertEquals("B", preview.getText().toString());

        // the header row of the drop down selects everything
        View header = mSpinner.getAdapter().getDropDownView(0, null, mParent);
        // Only the header row uses R.id.checkBox; the item rows use spinnerItemCheckBox.
        PartiallySelectedCheckBox headerBox = (PartiallySelectedCheckBox) header.findViewById(R.id.checkBox);
        assertTrue(headerBox.isPartiallyChecked());
        headerBox.performClick();

        // Compared as sets because the order of the reported names is not part of the test.
        assertEquals(new HashSet<>(Arrays.asList("A", "B", "C")), new HashSet<>(mReported.get(0)));
        preview = previewCheckBox();
        assertTrue(preview.isChecked());
        assertFalse(preview.isPartiallyChecked());
        assertFalse(showsPartialState(preview));
        assertEquals(mActivity.getString(R.string.common_txt_spinner_all_selected), preview.getText().toString());
        // Going from fully checked back to partial must also bring back the partial drawable
        // state.
        preview.setPartiallyChecked();
        assertTrue(showsPartialState(preview));
    }

    @Test
    public void uncheckingTheLastItemShowsNoneSelected() {
        // Drop-down position 0 is the header, so the items start at 1 and B is at 2.
        View row = mSpinner.getAdapter().getDropDownView(2, null, mParent);
        CheckBox item = (CheckBox) row.findViewById(R.id.spinnerItemCheckBox);
        assertEquals("B", item.getText().toString());
        assertTrue(item.isChecked());

        item.performClick();

        // Unchecking the only checked item reports an empty list, not null.
        assertEquals(new ArrayList<String>(), mReported.get(0));
        PartiallySelectedCheckBox preview = previewCheckBox();
        assertFalse(preview.isChecked());
        assertFalse(preview.isPartiallyChecked());
        assertEquals(mActivity.getString(R.string.common_txt_spinner_none_selected), preview.getText().toString());
    }
}

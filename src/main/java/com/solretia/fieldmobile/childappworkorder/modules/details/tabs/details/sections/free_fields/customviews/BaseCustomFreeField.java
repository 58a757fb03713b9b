/*
 * Defines the shared contract for the free-field row views of a work order. Subclasses supply the
 * label, editability, drop-down, read-only and focus behaviour, while this class holds the bound
 * data object and writes edited values to the database. setDataObject has to be called before the
 * user edits, because setFieldValue does nothing while the data object is null.
 */
package com.solretia.fieldmobile.childappworkorder.modules.details.tabs.details.sections.free_fields.customviews;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.solretia.fieldmobile.childappworkorder.WorkOrderLogger;
import com.solretia.fieldmobile.childappworkorder.data_access.db.WorkOrderDatabaseManager_;
import com.solretia.fieldmobile.childappworkorder.data_access.model.CustomFieldDataObject;
import com.solretia.fieldmobile.childappworkorder.model.domain.DropDownFreeField;

import java.sql.SQLException;

public abstract class BaseCustomFreeField extends LinearLayout {

    private CustomFieldDataObject mDataObject;

    public BaseCustomFreeField(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public BaseCustomFreeField(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public BaseCustomFreeField(Context context) {
        super(context);
    }

    public abstract void setLabelText(String text);

    public abstract String getLabelText();

    public abstract void setEditable(boolean isEditable);

    public abstract void setDropDown(boolean isDropDown);

    public abstract void setReadOnly(boolean isReadOnly);

    public abstract void setDropDownList(DropDownFreeField list);

    public abstract void setNextFocusPosition(int i);

    public abstract void setOnEditorActionListener(TextView.OnEditorActionListener listener);

    public abstract void requestChildFocus();

    public void setDataObject(CustomFieldDataObject dataObject) {
        mDataObject = dataObject;
    }

    public CustomFieldDataObject getDataObject() {
        return mDataObject;
    }

    /**
     * Writes the value under the data object's id through the database manager singleton on every
     * call, with no batching. An SQLException is printed, logged under the tag "ProcessData" and
     * then swallowed, so callers never learn that the write failed.
     */
    protected void setFieldValue(String value) {
        if (mDataObject != null) {
            try {
                WorkOrderDatabaseManager_.getInstance_(getContext()).setFreeFieldValue(mDataObject.getId(), value);
            } catch (SQLException e) {
                e.printStackTrace();
                WorkOrderLogger.logException("ProcessData", e);
            }

        }
    }

}

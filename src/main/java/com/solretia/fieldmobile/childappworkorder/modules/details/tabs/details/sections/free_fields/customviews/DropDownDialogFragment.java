/*
 * Shows the drop-down choices for one free field in an alert dialog and reports the picked item
 * through EventBus. newInstance packs field name, type and data-object id into the arguments, and
 * onCreate reads them back. onCreateDialog builds the list and loads the choices: from the
 * database on first creation, or from the saved Bundle after recreation, where the picker events
 * set through the three setters are also restored. A tap goes through onItemClick to notifyField,
 * which writes the item text into the event matching the field type, posts it and dismisses the
 * dialog.
 */
package com.solretia.fieldmobile.childappworkorder.modules.details.tabs.details.sections.free_fields.customviews;

import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Point;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatDialog;
import android.support.v7.app.AppCompatDialogFragment;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.ListView;

import com.solretia.fieldmobile.childappworkorder.R;
import com.solretia.fieldmobile.childappworkorder.WorkOrderLogger;
import com.solretia.fieldmobile.childappworkorder.data_access.db.WorkOrderDatabaseManager;
import com.solretia.fieldmobile.childappworkorder.data_access.model.DropDownFreeFieldDataObject;
import com.solretia.fieldmobile.childappworkorder.model.domain.DropDownFreeField;
import com.solretia.fieldmobile.childappworkorder.modules.details.tabs.details.sections.free_fields.customviews.custom_list_adapter.DropDownListAdapter;
import com.solretia.fieldmobile.childappworkorder.modules.details.tabs.details.sections.free_fields.customviews.events.FreeFieldDropDownValuePicker;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

import org.androidannotations.annotations.Bean;
import org.androidannotations.annotations.EFragment;

@EFragment
public class DropDownDialogFragment extends AppCompatDialogFragment implements AdapterView.OnItemClickListener {
    /**
     * Argument keys shared by newInstance and onCreate. If the two sides disagree, the read gives
     * null for the strings and 0 for the id.
     */
    private static final String ARG_FIELD_NAME = "FieldName";

    private static final String ARG_FIELD_TYPE = "FieldType";
    private static final String ARG_DATA_OBJECT_ID = "DataObjectId";
    /**
     * Injected by AndroidAnnotations only when the fragment is built through the
     * DropDownDialogFragment_ builder, as newInstance does. getData depends on it.
     */
    @Bean
    WorkOrderDatabaseManager mDatabaseManager;
    public View view;
    AppCompatDialog dialog;
    /**
     * Backs the list. Positions from onItemClick index straight into it, so it must hold exactly
     * what the adapter shows.
     */
    ArrayList<DropDownFreeField> mDropDownFreeFieldArrayList;
    /**
     * One picker event per field type, and notifyField posts only the one matching mFieldType. The
     * caller sets them, and they are saved as Serializable state so they survive recreation.
     */
    FreeFieldDropDownValuePicker mEventToPostDate;
    FreeFieldDropDownValuePicker mEventToPostNumber;
    FreeFieldDropDownValuePicker mEventToPostText;
    ListView dropDownList;
    private String mFieldName;
    private String mFieldType;
    private int mDataObjectID;

    /**
     * Use this instead of the constructor. The Bundle arguments are kept by the framework when it
     * recreates the fragment, while plain fields are not.
     */
    public static DropDownDialogFragment newInstance(String fieldName, String fieldType, int dataObjectId) {
        DropDownDialogFragment fragment = DropDownDialogFragment_.builder().build();
        Bundle args = new Bundle();
        args.putString(ARG_FIELD_NAME, fieldName);
        args.putString(ARG_FIELD_TYPE, fieldType);
        args.putInt(ARG_DATA_OBJECT_ID, dataObjectId);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // newInstance is what sets the arguments. A fragment created any other way has none.
        mFieldName = getArguments().getString(ARG_FIELD_NAME);
        mFieldType = getArguments().getString(ARG_FIELD_TYPE);
        mDataObjectID = getArguments().getInt(ARG_DATA_OBJECT_ID);
    }

    @Override
    public AppCompatDialog onCreateDialog(Bundle savedInstanceState) {
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        LayoutInflater inflater = (LayoutInflater) getActivity().getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        // Inflated without a parent because the AlertDialog supplies the container through
        // setView.
        view = inflater.inflate(R.layout.workorder_fragment_single_order_details_free_fields_section_freefield_drop_down_fragment, null);
        builder.setView(view);
        builder.setTitle(mFieldName);

        builder.setNegativeButton(getCancelButonTitle(), new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int id) {
                DropDownDialogFragment.this.dismiss();
            }
        });


        dialog = builder.create();
        dialog.setOnShowListener(new DialogInterface.OnShowListener() {
            @Override
            public void onShow(DialogInterface dialog) {
                setViewDimensions();
            }
        });

        dropDownList = (ListView) view.findViewById(R.id.dropDownList);
        dropDownList.setOnItemClickListener(this);
        // Order matters here. getDropDownItems attaches the adapter before setSelection below
        // runs. onRestoreState brings the events back so a pick after rotation can still be
        // posted.
        getDropDownItems(savedInstanceState);
        onRestoreState(savedInstanceState);
        if (savedInstanceState != null) {
            dropDownList.setSelection(savedInstanceState.getInt("WorkOrder_SingleOrderTabs_FreeFields_SelectDDDlg_ListPosition"));

        }


        dialog.setOnShowListener(new DialogInterface.OnShowListener() {
            public void onShow(DialogInterface dialogInterface) {
                setViewDimensions();
                // Done on show because the dialog window exists at that point. setViewDimensions
                // also needs the view to be laid out by then.
                getDialog().getWindow().setTitleColor(getActivity().getResources().getColor(R.color.common_blue2));
            }
        });
        return dialog;
    }


    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Saving the list lets a recreated dialog skip the database query. The saved events let it
        // know where to post, and the first visible row restores the scroll position.
        outState.putSerializable("WorkOrder_SingleOrderTabs_FreeFields_SelectDDDlg_Data", mDropDownFreeFieldArrayList);
        outState.putSerializable("WorkOrder_SingleOrderTabs_FreeFields_SelectDD_Date_Event", mEventToPostDate);
        outState.putSerializable("WorkOrder_SingleOrderTabs_FreeFields_SelectDD_Number_Event", mEventToPostNumber);
        outState.putSerializable("WorkOrder_SingleOrderTabs_FreeFields_SelectDD_Text_Event", mEventToPostText);
        outState.putInt("WorkOrder_SingleOrderTabs_FreeFields_SelectDDDlg_ListPosition", dropDownList.getFirstVisiblePosition());
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return super.onCreateView(inflater, container, savedInstanceState);
    }


    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
        // The position maps one-to-one onto the list because the adapter shows
        // mDropDownFreeFieldArrayList in order.
        DropDownFreeField itemValue = mDropDownFreeFieldArrayList.get(position);
        notifyField(itemValue.getItem());
    }

    public void getDropDownItems(Bundle savedInstance) {
        try {
            // A null bundle means first creation, so the choices come from the database. Otherwise
            // the saved copy is used.
            if (savedInstance == null) {
                mDropDownFreeFieldArrayList = getData(mDataObjectID);
            } else {
                mDropDownFreeFieldArrayList = (ArrayList<DropDownFreeField>) savedInstance.getSerializable("WorkOrder_SingleOrderTabs_FreeFields_SelectDDDlg_Data");
            }
            // The empty-state label shows when there are no choices. One example is a failed
            // query, for which getData returns an empty list.
            view.findViewById(R.id.no_drop_down_items_text_label).setVisibility(mDropDownFreeFieldArrayList == null || mDropDownFreeFieldArrayList.size() == 0 ? View.VISIBLE : View.GONE);
            setAdapter();
        } catch (Exception ex) {
            WorkOrderLogger.logException("UpdateView", ex);
            mDropDownFreeFieldArrayList = new ArrayList<>(0);
        }

    }

    void setAdapter() {
        DropDownListAdapter adapter = new DropDownListAdapter(DropDownDialogFragment.this,
                mDropDownFreeFieldArrayList);
        dropDownList.setAdapter(adapter);
    }

    public void onRestoreState(Bundle savedInstance) {
        if (savedInstance != null) {
            mEventToPostDate = (FreeFieldDropDownValuePicker) savedInstance.getSerializable("WorkOrder_SingleOrderTabs_FreeFields_SelectDD_Date_Event");
            mEventToPostNumber = (FreeFieldDropDownValuePicker) savedInstance.getSerializable("WorkOrder_SingleOrderTabs_FreeFields_SelectDD_Number_Event");
            mEventToPostText = (FreeFieldDropDownValuePicker) savedInstance.getSerializable("WorkOrder_SingleOrderTabs_FreeFields_SelectDD_Text_Event");
        }
    }

    /**
     * Turns each stored row into a domain item holding its text and sort order, keeping the order
     * the query returned. Any exception gives an empty list and is not passed on.
     */
    private ArrayList<DropDownFreeField> getData(int id) {
        ArrayList<DropDownFreeField> mDropDowns;
        try {
            List<DropDownFreeFieldDataObject> items = mDatabaseManager.getDropDownFreeFieldsByFreeFieldId(id);
            mDropDowns = new ArrayList<>(items.size());
            for (DropDownFreeFieldDataObject i : items) {
                mDropDowns.add(new DropDownFreeField(i.getItem(), i.getSortOrder()));
            }
        } catch (Exception e) {
            mDropDowns = new ArrayList<>(0);
        }
        return mDropDowns;
    }

    public void notifyField(String value) {

        // Only the three type strings below do anything. For any other type, or when the matching
        // event was never set, the pick is ignored and the dialog stays open.
        switch (mFieldType) {
            case "WorkOrder_FreeFields_Type_Date":
                if (mEventToPostDate != null) {
                    mEventToPostDate.setValue(value);
                    EventBus.getDefault().post(mEventToPostDate);
                    DropDownDialogFragment.this.dismiss();
                }
                break;
            case "WorkOrder_FreeFields_Type_Number":
                if (mEventToPostNumber != null) {
                    mEventToPostNumber.setValue(value);
                    EventBus.getDefault().post(mEventToPostNumber);
                    DropDownDialogFragment.this.dismiss();
                }
                break;
            case "WorkOrder_FreeFields_Type_Text":
                if (mEventToPostText != null) {
                    mEventToPostText.setValue(value);
                    EventBus.getDefault().post(mEventToPostText);
                    DropDownDialogFragment.this.dismiss();
                }
                break;
        }
    }

    /**
     * Call these after newInstance and before the user picks. The values then survive recreation
     * through onSaveInstanceState.
     */
    public void setEventToPostDate(FreeFieldDropDownValuePicker eventToPostDate) {
        this.mEventToPostDate = eventToPostDate;
    }

    public void setEventToPostNumber(FreeFieldDropDownValuePicker eventToPostNumber) {
        this.mEventToPostNumber = eventToPostNumber;
    }

    public void setEventToPostText(FreeFieldDropDownValuePicker eventToPostText) {
        this.mEventToPostText = eventToPostText;
    }


    public String getCancelButonTitle() {
        return getActivity().getResources().getString(R.string.workorder_txt_details_section_free_fields_dropdown_cancel_button);
    }

    // Caps the dialog at three quarters of the screen width and half of its height.
    public void setViewDimensions() {
        // Runs from onShow, so the view has already been measured when its width and height are
        // read below.
        WindowManager wm = (WindowManager) getActivity().getApplicationContext().getSystemService(Context.WINDOW_SERVICE);
        Display display;
        display = wm.getDefaultDisplay();
        Point size = new Point();
        int width, height;
        display.getSize(size);
        height = view.getHeight();
        width = view.getWidth();
        // Example for a 1080x1920 screen: maxDialogWidth = 1080 - 270 = 810 and maxDialogHeight =
        // 960. A view 1200 high shrinks to 960, and a view 600 high keeps 600.
        int maxDialogWidth = size.x - (size.x / 4);
        int maxDialogHeight = size.y / 2;
        view.setLayoutParams(new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                height >= maxDialogHeight ? maxDialogHeight : height));
        // The width limit goes on the window and the height limit on the content view. The window
        // height then wraps the limited view.
        dialog.getWindow().setLayout(width >= maxDialogWidth ? maxDialogWidth : width, WindowManager.LayoutParams.WRAP_CONTENT);
    }
}

/*
 * Shows a work order's items as rows in a vertical layout and keeps each row's edits in step with
 * the database. Each row is tagged with the item id: the row and remove button carry an Integer,
 * the description a String, and the amount view an ItemAmountViewData. Those tag types are how
 * handlers find rows and decide what a view is. Description edits are saved when focus leaves the
 * field. Amount and removal go through dialogs that call back into onItemAmountSet and
 * onConfirmedItemRemoval. mViewToFocus records the last view the user touched, so that focus, the
 * keyboard or an open dialog can be brought back after tab switches, list rebuilds and state
 * restore.
 */
package com.solretia.fieldmobile.childappworkorder.modules.details.tabs.items;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.support.annotation.MainThread;
import android.support.annotation.Nullable;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.AutoCompleteTextView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.solretia.fieldmobile.childappworkorder.R;
import com.solretia.fieldmobile.childappworkorder.WorkOrderLogger;
import com.solretia.fieldmobile.childappworkorder.data_access.db.WorkOrderDatabaseManager_;
import com.solretia.fieldmobile.childappworkorder.data_access.model.ItemDataObject;
import com.solretia.fieldmobile.childappworkorder.data_access.model.WorkOrderDataObject;
import com.solretia.fieldmobile.childappworkorder.modules.details.data.WorkorderDataProvider;
import com.solretia.fieldmobile.childappworkorder.modules.details.events.DialogVisibilityChangedEvent;
import com.solretia.fieldmobile.childappworkorder.modules.details.events.ItemInsertedEvent;
import com.solretia.fieldmobile.childappworkorder.modules.details.tabs.BaseSingleOrderFragment;
import com.solretia.fieldmobile.childappworkorder.modules.details.tabs.BaseSingleOrderFragmentViewHolder;
import com.solretia.fieldmobile.childappworkorder.modules.details.tabs.items.data.ItemAmountViewData;
import com.solretia.fieldmobile.childappworkorder.modules.details.tabs.items.data.ItemsDataProvider;
import com.solretia.fieldmobile.childappworkorder.modules.details.tabs.items.data.WorkorderItemsData;
import com.solretia.fieldmobile.modulecommon.DeviceUtil;

import java.io.Serializable;
import java.sql.SQLException;
import java.text.DecimalFormat;
import java.util.List;

import org.androidannotations.annotations.Background;
import org.androidannotations.annotations.Bean;
import org.androidannotations.annotations.EFragment;
import org.androidannotations.annotations.UiThread;

@EFragment
public class SingleOrderItemsFragment extends BaseSingleOrderFragment
        implements ItemsConfirmRemoveDialog.ConfirmRemoveItem, ItemsSelectAmountDialog.ItemAmountSet {

    private static final String TAG = SingleOrderItemsFragment.class.getSimpleName();
    /**
     * Holds one row per item and is rebuilt in full on each work order change; bound in
     * onCreateView, so it is null before that.
     */
    private LinearLayout mItemsLinearLayout;
    /**
     * Id of an item just inserted whose row should get focus when it is built; 0 means none, and
     * it is reset to 0 once matched.
     */
    private long mItemToFocusId;
    /**
     * Becomes true after the first global layout; until then, focus is not requested when the tab
     * is reselected.
     */
    protected boolean mIsViewDisplayed;
    /**
     * Set only when saved state was found, so the next work order update scrolls back once and
     * then clears it.
     */
    private boolean mIsRestoringState;
    /**
     * Makes sure the scroll offset is recorded only on the first tab-deselect after the tab was
     * last shown.
     */
    private boolean mPositionSaved;
    /**
     * Tag of the view that should regain focus; a tag is stored rather than a view because it
     * survives state saving and list rebuilds.
     */
    @Nullable
    private Object mViewWithFocusTag;
    @Nullable
    private View mViewToFocus;
    /**
     * Saved vertical scroll offset; -1 means no offset to restore.
     */
    private int mScrollPositionY = -1;
    @Bean(ItemsDataProvider.class)
    protected WorkorderDataProvider<WorkorderItemsData> mItemsDataProvider;

    private View.OnFocusChangeListener mFocusChangedListener = new View.OnFocusChangeListener() {
        @Override
        public void onFocusChange(@Nullable View view, boolean hasFocus) {
            if (view != null) {
                if (hasFocus) {
                    mViewToFocus = view;
                    scrollToView(mViewToFocus);
                    // Moves the cursor to the end of the text, for example to index 5 for "Valve".
                    String text = ((AutoCompleteTextView) mViewToFocus).getText().toString();
                    ((AutoCompleteTextView) mViewToFocus).setSelection(text.length());
                    DeviceUtil.showKeyboard(mViewToFocus);
                } else {
                    // Losing focus is the point at which a description is saved; blank text is not
                    // written, so the stored description stays as it was.
                    String text = ((AutoCompleteTextView) view).getText().toString();
                    if (!text.trim().isEmpty()) {
                        // The description tag is String.valueOf(item id), so parsing it returns
                        // the id.
                        int itemId = Integer.parseInt((String) view.getTag());
                        updateDescriptionInDatabase(itemId, text);
                    }
                }
            }
        }
    };

    private TextView.OnEditorActionListener mOnEditorActionListener = new TextView.OnEditorActionListener() {
        @Override
        public boolean onEditorAction(TextView textView, int actionId, KeyEvent keyEvent) {
            boolean handled = false;
            if (actionId == EditorInfo.IME_ACTION_DONE) {
                // An empty description shows a toast and keeps focus and the keyboard, so the user
                // cannot leave the field empty with Done.
                if (textView.getText().toString().isEmpty()) {
                    Toast.makeText(
                            getActivity(),
                            getResources().getString(
                                    R.string.workorder_txt_items_section_add_item_dialog_description_empty_error),
                            Toast.LENGTH_SHORT).show();
                } else {
                    InputMethodManager imm = (InputMethodManager) getContext().getApplicationContext().
                            getSystemService(Context.INPUT_METHOD_SERVICE);
                    imm.hideSoftInputFromWindow(textView.getWindowToken(), 0);
                    // Clearing focus fires mFocusChangedListener, which is what writes the new
                    // description to the database.
                    textView.clearFocus();
                    mViewToFocus = null;
                    // Redraws the page 200 ms later, after the keyboard has started to close.
                    mView.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            mView.invalidate();
                        }
                    }, 200);
                }
                // Done is reported as handled even when the text was empty, so the editor applies
                // no default Done action.
                handled = true;
            }
            return handled;
        }
    };

    private View.OnClickListener mItemAmountOnClickListener = new View.OnClickListener() {
        @Override
        public void onClick(@Nullable View view) {
            if (view != null) {
                // Recording the amount view lets scrollPageToPreviousPosition reopen this dialog
                // with performClick if the tab is left and reselected.
                mViewToFocus = view;
                ItemsSelectAmountDialog setAmountDialog = ItemsSelectAmountDialog
                        .newInstance((ItemAmountViewData) view.getTag());
                // Registers this fragment to get the dialog's result in onItemAmountSet or
                // onCanceled.
                ItemsSelectAmountDialog.amountSetDialogCallback(SingleOrderItemsFragment.this);
                setAmountDialog.show(
                        getActivity().getSupportFragmentManager().beginTransaction(),
                        "SingleOrderItemsFragment");
            }
        }
    };

    private View.OnClickListener mRemoveButtonOnClickListener = new View.OnClickListener() {
        @Override
        public void onClick(@Nullable View view) {
            if (view != null) {
                mViewToFocus = view;
                DeviceUtil.hideKeyboard(getView());
                // The remove button's tag is the Integer item id set in setupRemoveButton.
                askConfirmationOfItemToRemove((Integer) view.getTag());
            }
        }
    };

    @Override
    public int getTabId() {
        return 4;
    }

    @Override
    protected int getLayoutResourceId() {
        return R.layout.workorder_fragment_single_order_items;
    }

    @Override
    @MainThread
    @UiThread(propagation = UiThread.Propagation.REUSE)
    protected void updateViewOnSendingStatusChanged(WorkOrderDataObject workOrder, boolean isSending) {
        // The list is null until onCreateView has run; in that case nothing is updated.
        if (mItemsLinearLayout != null) {
            boolean isEditable = workOrder.isEditable();
            updateViewsSetEditable(mItemsLinearLayout, isEditable);
            if (!isEditable) {
                // A work order that is no longer editable cannot keep a pending focus, so the
                // stored focus target and tag are dropped.
                mViewToFocus = null;
                mViewWithFocusTag = null;
                if (mIsThisTabSelected) {
                    DeviceUtil.hideKeyboard(getView());
                }
            }
        }
    }

    /**
     * Walks the whole view tree under parentView. Text fields, including amounts, are only enabled
     * or disabled. Image views are also hidden with INVISIBLE, so they keep their layout space and
     * rows do not shift.
     */
    private static void updateViewsSetEditable(ViewGroup parentView, boolean isEditable) {
        for (int i = 0; i < parentView.getChildCount(); i++) {
            View child = parentView.getChildAt(i);
            if (child instanceof AutoCompleteTextView) {
                child.setEnabled(isEditable);
            } else if (child instanceof ImageView) {
                child.setEnabled(isEditable);
                child.setVisibility((isEditable) ? View.VISIBLE : View.INVISIBLE);
            } else if (child instanceof ViewGroup) {
                updateViewsSetEditable((ViewGroup) child, isEditable);
            }
        }
    }

    @Override
    @MainThread
    @UiThread(propagation = UiThread.Propagation.REUSE)
    protected void manageTabChanged() {
        // On reselect, restores focus or scroll, then allows a new offset to be saved on the next
        // deselect.
        if (mIsThisTabSelected) {
            if (isAdded()) {
                scrollPageToPreviousPosition();
                mPositionSaved = false;
            }
        } else {
            checkKeyboard();
            if (!mPositionSaved) {
                // With a focused view, the offset is set to -1 because restoring that view's focus
                // takes the place of scrolling.
                if (mViewToFocus == null) {
                    mScrollPositionY = mView.getScrollY();
                } else {
                    mScrollPositionY = -1;
                }
                mPositionSaved = true;
            }
            // Focus is cleared when the tab is hidden, so a description being edited is saved
            // through the focus listener.
            if (mViewToFocus != null)
                mViewToFocus.clearFocus();
            mViewWithFocusTag = null;
            mViewToFocus = null;
        }
    }

    @Override
    protected BaseSingleOrderFragmentViewHolder getViewHolder(Activity rootActivity) {
        return new SingleOrderItemsViewHolder();
    }

    @Override
    protected int getScrollPosition() {
        return mScrollPositionY;
    }

    private void askConfirmationOfItemToRemove(Integer itemId) {
        // Assumes the context is an AppCompatActivity; the cast throws otherwise.
        FragmentTransaction ft = ((AppCompatActivity) getContext()).getSupportFragmentManager().beginTransaction();
        ItemsConfirmRemoveDialog confirmRemoveDialogFragment = ItemsConfirmRemoveDialog.newInstance(itemId);
        ItemsConfirmRemoveDialog.setOnConfirmRemoveCallback(this);
        confirmRemoveDialogFragment.show(ft, "SingleOrderItemsFragment");
    }

    @Override
    @MainThread
    @UiThread(propagation = UiThread.Propagation.REUSE)
    public void onConfirmedItemRemoval(int mIdForItemToRemove) {
        mViewToFocus = null;
        removeItem(mIdForItemToRemove);
    }

    private void removeItem(int idOfItemToBeRemoved) {
        boolean itemFound = false;
        // Stops after the first row whose Integer tag matches. The database delete below runs even
        // if no row matched.
        for (int i = 0; i < mItemsLinearLayout.getChildCount() && !itemFound; i++) {
            View itemView = mItemsLinearLayout.getChildAt(i);
            int id = (Integer) itemView.getTag();
            if (id == idOfItemToBeRemoved) {
                itemFound = true;
                mItemsLinearLayout.removeViewAt(i);
                mItemsLinearLayout.invalidate();
            }
        }
        removeItemFromDatabase(idOfItemToBeRemoved);
    }

    @Override
    @MainThread
    @UiThread(propagation = UiThread.Propagation.REUSE)
    public void onItemAmountSet(int itemId, double amount) {
        // Clearing the focus target stops scrollPageToPreviousPosition from reopening the amount
        // dialog with performClick.
        mViewToFocus = null;
        updateAmountInDatabase(itemId, amount);
        boolean itemFound = false;
        for (int i = 0; i < mItemsLinearLayout.getChildCount() && !itemFound; i++) {
            View itemView = mItemsLinearLayout.getChildAt(i);
            int id = (Integer) itemView.getTag();
            if (id == itemId) {
                itemFound = true;
                // The amount view's tag is also updated, so a reopened dialog starts from the new
                // amount.
                AutoCompleteTextView itemAmountView = ((AutoCompleteTextView) itemView.findViewById(R.id.itemAmount));
                itemAmountView.setText(formatAmount(amount));
                if (itemAmountView.getTag() != null) {
                    ((ItemAmountViewData) itemAmountView.getTag()).setAmount(amount);
                }
                mItemsLinearLayout.invalidate();
            }
        }
        updateAmountInDatabase(itemId, amount);
    }

    /**
     * Uses the default locale's pattern, which by default shows at most three fraction digits. In
     * an English locale, 2.0 gives "2", 1.5 gives "1.5", 1.23456 gives "1.235" and 1234.5 gives
     * "1,234.5".
     */
    private static String formatAmount(double amount) {
        DecimalFormat format = new DecimalFormat();
        format.setDecimalSeparatorAlwaysShown(false);
        return format.format(amount);
    }

    /**
     * A cancelled dialog leaves nothing to reopen, so the focus target is cleared.
     */
    @Override
    public void onCanceled() {
        mViewToFocus = null;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = super.onCreateView(inflater, container, savedInstanceState);
        mItemsLinearLayout = (LinearLayout) rootView.findViewById(R.id.itemsList);
        return rootView;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Registers this instance with both dialog classes as soon as the view exists, not only
        // when a dialog is opened here.
        ItemsSelectAmountDialog.amountSetDialogCallback(SingleOrderItemsFragment.this);
        ItemsConfirmRemoveDialog.setOnConfirmRemoveCallback(SingleOrderItemsFragment.this);
        // Waits for the first layout pass, then removes the listener so the code runs once. It
        // requests focus only after the rows are laid out.
        mView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                mView.getViewTreeObserver().removeGlobalOnLayoutListener(this);
                requestFocus();
                mIsViewDisplayed = true;
            }
        });
    }

    // Only item descriptions carry a String tag; they are the only views that take keyboard focus.
    private void requestFocus() {
        if (mIsThisTabSelected && mViewToFocus != null && mViewToFocus.getTag() instanceof String) {
            mViewToFocus.requestFocus();
            DeviceUtil.showKeyboard(mViewToFocus);
        }
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        // Fields are filled from the bundle before super.onActivityCreated runs. mIsRestoringState
        // then makes the next work order update scroll back.
        if (savedInstanceState != null) {
            mScrollPositionY = savedInstanceState
                    .getInt("WorkOrder_SingleOrderTabs_Items_ScrollPosition");
            mViewWithFocusTag = savedInstanceState
                    .getSerializable("WorkOrder_SingleOrderTabs_Items_ViewWithFocusTag");
            mIsWorkorderEditable = savedInstanceState
                    .getBoolean("WorkOrder_SingleOrderTabs_Items_IsWorkorderEditable");
            mIsThisTabSelected = savedInstanceState
                    .getBoolean("WorkOrder_SingleOrderTabs_Items_IsThisTabSelected");
            mIsRestoringState = true;
        }
        super.onActivityCreated(savedInstanceState);
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putBoolean("WorkOrder_SingleOrderTabs_Items_IsWorkorderEditable",
                mIsWorkorderEditable);
        outState.putBoolean("WorkOrder_SingleOrderTabs_Items_IsThisTabSelected",
                mIsThisTabSelected);
        // With a focused view, its tag and its Y position are saved in place of the page scroll.
        // The tag is cast to Serializable, so the amount view's ItemAmountViewData is written as
        // well as String and Integer tags.
        if (mViewToFocus != null) {
            outState.putSerializable("WorkOrder_SingleOrderTabs_Items_ViewWithFocusTag",
                    (Serializable) mViewToFocus.getTag());
            outState.putInt("WorkOrder_SingleOrderTabs_Items_ScrollPosition",
                    (int) mViewToFocus.getY());
        } else {
            // Reads the current page scroll from the view holder and also keeps it in the field.
            mScrollPositionY = mViewHolder.getPageScrollY();
            // An explicit null is stored so that restore reads no focus tag.
            outState.putSerializable("WorkOrder_SingleOrderTabs_Items_ViewWithFocusTag", null);
            outState.putInt("WorkOrder_SingleOrderTabs_Items_ScrollPosition", mScrollPositionY);
        }
    }

    @Override
    @MainThread
    @UiThread(propagation = UiThread.Propagation.REUSE)
    protected void updateViewOnWorkorderChanged(WorkOrderDataObject workorder) {
        // Each change rebuilds every row from the data provider, so any row state not saved to the
        // database is lost.
        final boolean isEditable = workorder.isEditable();
        if (!isEditable) {
            mViewToFocus = null;
            mViewWithFocusTag = null;
            if (mIsThisTabSelected) {
                DeviceUtil.hideKeyboard(getView());
            }
        }
        removeAllItemViews();
        mViewHolder.setLoadingViewVisible(false);
        initItemsList(isEditable);
        // Looks up the stored tag in the rebuilt rows to get the new view to focus. This happens
        // only after the first layout, since requesting focus before that has no effect.
        if (mIsViewDisplayed && mViewWithFocusTag != null) {
            mViewToFocus = mView.findViewWithTag(mViewWithFocusTag);
            mViewWithFocusTag = null;
        }
        if (mIsRestoringState) {
            mIsRestoringState = false;
            scrollPageToPreviousPosition();
        }
    }

    private void removeAllItemViews() {
        if (mItemsLinearLayout != null)
            mItemsLinearLayout.removeAllViews();
    }

    private void initItemsList(boolean isEditable) {
        // The provider may return null data or a null item list; in either case no rows are added.
        WorkorderItemsData workorderInfo = mItemsDataProvider.provide();
        List<ItemDataObject> items = (workorderInfo == null) ? null : workorderInfo.getWorkorderItems();
        if (items != null) {
            for (ItemDataObject item : items) {
                // Only the row whose id equals the pending insert id gets focus. Resetting the id
                // to 0 stops later rebuilds from focusing it again.
                if (mItemToFocusId == item.getId()) {
                    mItemToFocusId = 0;
                    addItemToView(item, true, isEditable);
                } else {
                    addItemToView(item, false, isEditable);
                }
            }
        }
    }

    private void addItemToView(ItemDataObject item, boolean focus, boolean isEditable) {
        // Rows are built only while the fragment is attached, because a context is needed to
        // inflate them.
        if (isAdded()) {
            if (item != null) {
                Log.e("OrderItem", "addItemView");
                LayoutInflater inflater = (LayoutInflater) getContext().getApplicationContext().
                        getSystemService(Context.LAYOUT_INFLATER_SERVICE);

                // Rows are inflated with a null parent and then added to the list below.
                final View itemView = inflater.inflate(R.layout.workorder_item_row, null);
                // The row tag must be an Integer id: removeItem and onItemAmountSet cast it with
                // (Integer).
                itemView.setTag(item.getId());
                setupAmountView(item, itemView, isEditable);
                AutoCompleteTextView itemDescription = setupDescription(item, itemView, isEditable);
                setupRemoveButton(item, itemView, isEditable);
                mItemsLinearLayout.addView(itemView);
                // Stores the focus target both as a tag and as a view: the tag survives a rebuild
                // and the view is used right away.
                if (focus) {
                    mViewWithFocusTag = itemDescription.getTag();
                    mViewToFocus = itemDescription;
                    requestFocus();
                }
            }
        }
    }

    private void setupAmountView(ItemDataObject item, View itemView, boolean isEditable) {
        AutoCompleteTextView itemAmount = (AutoCompleteTextView) itemView.findViewById(R.id.itemAmount);
        if (itemAmount != null) {
            itemAmount.setText(formatAmount(item.getAmount()));
            // The amount is not focusable, so touching it raises the click listener and opens the
            // amount dialog rather than a keyboard.
            itemAmount.setFocusable(false);
            ItemAmountViewData amountTagData = new ItemAmountViewData(item.getId(), item.getAmount());
            itemAmount.setTag(amountTagData);
            itemAmount.setOnClickListener(mItemAmountOnClickListener);
            if (isEditable) {
                itemAmount.setEnabled(true);
            } else {
                itemAmount.setEnabled(false);
            }
        }
    }

    private AutoCompleteTextView setupDescription(ItemDataObject item, View itemView, boolean isEditable) {
        AutoCompleteTextView itemDescription = (AutoCompleteTextView) itemView.findViewById(R.id.itemName);
        if (itemDescription != null) {
            itemDescription.setText(item.getItemDescription());
            // A String tag marks description fields: requestFocus and scrollPageToPreviousPosition
            // use this to tell them apart from amount and remove views.
            itemDescription.setTag(String.valueOf(item.getId()));
            itemDescription.setImeOptions(EditorInfo.IME_ACTION_DONE);
            itemDescription.setOnEditorActionListener(mOnEditorActionListener);
            itemDescription.setOnFocusChangeListener(mFocusChangedListener);
            if (isEditable) {
                itemDescription.setEnabled(true);
            } else {
                itemDescription.setEnabled(false);
            }
        }
        return itemDescription;
    }

    private void setupRemoveButton(ItemDataObject item, View itemView, boolean isEditable) {
        View removeButton = itemView.findViewById(R.id.itemRemove);
        if (removeButton != null) {
            // Integer tag read by mRemoveButtonOnClickListener to know which item to delete.
            removeButton.setTag(item.getId());
            removeButton.setOnClickListener(mRemoveButtonOnClickListener);
            if (isEditable) {
                removeButton.setEnabled(true);
                removeButton.setVisibility(View.VISIBLE);
            } else {
                removeButton.setEnabled(false);
                removeButton.setVisibility(View.INVISIBLE);
            }
        }
    }

    @Override
    @MainThread
    @UiThread(propagation = UiThread.Propagation.REUSE)
    protected void scrollPageToPreviousPosition() {
        // Does nothing while another tab is selected.
        if (mIsThisTabSelected) {
            if (mViewToFocus != null) {
                // A description (String tag) or an untagged view gets focus and the keyboard back.
                // An amount or remove view instead gets a click, which opens its dialog again.
                if (mViewToFocus.getTag() == null || mViewToFocus.getTag() instanceof String) {
                    if (mIsViewDisplayed) {
                        mViewToFocus.requestFocus();
                        DeviceUtil.showKeyboard(mViewToFocus);
                    }
                } else {
                    DeviceUtil.hideKeyboard(getView());
                    mViewToFocus.performClick();
                }
            } else {
                DeviceUtil.hideKeyboard(getView());
                // Offsets of 0 or -1 are skipped, so a page at the top or with no saved offset is
                // not scrolled.
                if (mScrollPositionY > 0)
                    super.scrollPageToPreviousPosition();
            }
        }
    }

    @Override
    @MainThread
    @UiThread(propagation = UiThread.Propagation.REUSE)
    public void scrollToView(View viewToScrollTo) {
        super.scrollToView(viewToScrollTo);
    }

    /**
     * Runs on a background thread; a database error is logged and the row shown keeps the new
     * value.
     */
    @Background
    void updateAmountInDatabase(int itemId, double newAmount) {
        try {
            WorkOrderDatabaseManager_.getInstance_(getActivity()).updateItemAmount(itemId, newAmount);
        } catch (SQLException e) {
            WorkOrderLogger.logException("UpdateView", e);
            e.printStackTrace();
        }
    }

    /**
     * Called from the focus listener on a background thread, so saving the text does not block the
     * UI.
     */
    @Background
    void updateDescriptionInDatabase(int itemId, String newDescription) {
        try {
            WorkOrderDatabaseManager_.getInstance_(getActivity()).updateItemDescription(itemId, newDescription);
        } catch (SQLException e) {
            WorkOrderLogger.logException("UpdateView", e);
            e.printStackTrace();
        }
    }

    /**
     * Called after the row has been removed from the layout; a failed delete is only logged.
     */
    @Background
    void removeItemFromDatabase(int id) {
        try {
            WorkOrderDatabaseManager_.getInstance_(getActivity()).deleteItem(id);
        } catch (SQLException e) {
            WorkOrderLogger.logException("UpdateView", e);
            e.printStackTrace();
        }
    }

    public void onEventMainThread(DialogVisibilityChangedEvent event) {
        // Only when the add-item dialog is hidden, and while the fragment is attached, is focus or
        // scroll restored.
        if (event.getDialogType() == DialogVisibilityChangedEvent.DialogType.STATIC_ACTION_BAR_ADD_ITEM
                && mIsActivityCreated && isAdded() && !event.isVisible()) {
            scrollPageToPreviousPosition();
        }
    }

    public void onEventMainThread(ItemInsertedEvent event) {
        // The id is stored before any row exists, so a rebuild that happens later can still focus
        // the new item.
        mItemToFocusId = event.getItemData().getId();
        Log.e("OrderItem", "OnEvent");
        if (mItemsLinearLayout != null) {
            // Looks up the new item's description by its String tag. Long.toString gives the same
            // text as String.valueOf for the same id, so the lookup can match.
            View view = mItemsLinearLayout.findViewWithTag(Long.toString(mItemToFocusId));
            if (view != null) {
                mViewToFocus = view;
                requestFocus();
                return;
            }
        }
        // Without an existing row, a new editable row is added and focused.
        addItemToView(event.getItemData(), true, true);
    }

    public void checkKeyboard() {
        InputMethodManager imm = (InputMethodManager)
                getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
        // Only hides the keyboard when a focus target is recorded; the target's window token is
        // used.
        if (mViewToFocus != null)
            imm.hideSoftInputFromWindow(mViewToFocus.getWindowToken(), 0);
    }
}

package com.solretia.fieldmobile.childappworkorder.modules.details.tabs.items;

import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.support.v7.app.AlertDialog;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.solretia.fieldmobile.childappworkorder.R;
import com.solretia.fieldmobile.childappworkorder.WorkOrderLogger;
import com.solretia.fieldmobile.childappworkorder.data_access.db.WorkOrderDatabaseManager_;

import java.sql.SQLException;

import org.androidannotations.annotations.Background;
import org.androidannotations.annotations.EFragment;

/**
 * <b>ItemsConfirmRemoveDialog</b> is a simple <i>DialogFragment</i> allowing user to confirm
 * or cancel an item removal. In case of canceling, that information is posted using
 * ItemsConfirmRemoveDialog.ConfirmRemoveItem callback interface.
 */
@EFragment
public class ItemsConfirmRemoveDialog extends DialogFragment {

	/** Static field corresponding to a key to access an id for an item
	 * which is about to be removed in arguments bundle */
	private static final String ID_FOR_ITEM_TO_REMOVE = "ID";

	/** The interface used to allow clients to be asynchronously informed of user's decision */
	public interface ConfirmRemoveItem {

		/** 
		 * Called when user confirms an item removal
		 * 
		 * @param idForItemToRemove ID of an item to be removed
		 */
		void onConfirmedItemRemoval(int idForItemToRemove);

		/**
		 * Called when user cancels an item removal
		 */
		void onCanceled();
	}

	/** Storage for an ID for an item which is about to be possibly removed */
	private int mIdForItemToRemove;

	/** Whether the user confirmed the removal */
	private boolean mRemovalConfirmed;

	/** The callback to be invoked when {@link ItemsConfirmRemoveDialog.ConfirmRemoveItem} event happens */
	private static ConfirmRemoveItem mConfirmCallback;


	/**
	 * Creates a new instance of an <i>ItemsConfirmRemoveDialog</i>
	 * 
	 * @param idForItemToRemove ID of an item to be start a removal
	 * @return	new instance of ItemsConfirmRemoveDialog
	 */
	public static ItemsConfirmRemoveDialog newInstance(Integer idForItemToRemove) {
		// Built through the generated subclass so that @Background on removeItemFromDB takes
		// effect.
		ItemsConfirmRemoveDialog fragment = ItemsConfirmRemoveDialog_.builder().build();
		Bundle args = new Bundle();
		// A null id is stored as -1 because a Bundle int cannot hold null.
		args.putInt(ID_FOR_ITEM_TO_REMOVE, idForItemToRemove == null ? -1 : idForItemToRemove);
		fragment.setArguments(args);
		return fragment;
	}

	@Override
	public Dialog onCreateDialog(Bundle savedInstanceState) {
		super.onCreateDialog(savedInstanceState);

		// Requires arguments set by newInstance; otherwise getArguments() is null.
		mIdForItemToRemove = getArguments().getInt(ID_FOR_ITEM_TO_REMOVE);

		// Use the Builder class for convenient dialog construction
		AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
		builder.setPositiveButton(getString(R.string.workorder_txt_signature_section_dialog_ok_btn), new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int id) {
				mRemovalConfirmed = true;
				// Without a registered callback, confirming removes nothing.
				if (ItemsConfirmRemoveDialog.mConfirmCallback != null) {
					// Now, remove the item from database on background thread
					removeItemFromDB();
				}
			}
		});
		builder.setNegativeButton(R.string.workorder_txt_signature_section_dialog_cancel_btn, new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int id) {
				dialog.cancel();
			}
		});

		// Create the AlertDialog object and return it
		Dialog dialog = builder.create();
		// A tap outside the dialog cancels it, the same as the cancel button.
		dialog.setCanceledOnTouchOutside(true);
		dialog.setTitle(getString(R.string.workorder_txt_items_section_remove_item_dialog_title));
		return dialog;
	}

	/**
	 * Removes an item with specified ID from local application DB
	 */
	@Background
	void removeItemFromDB() {
		try {
			WorkOrderDatabaseManager_
				.getInstance_(this.getActivity())
				.deleteItem(mIdForItemToRemove);

			// Runs on the background thread, after the delete, and only if no SQLException was
			// thrown.
			mConfirmCallback.onConfirmedItemRemoval(mIdForItemToRemove);
		} catch (SQLException e) {
			WorkOrderLogger.logException("UpdateView", e);
			e.printStackTrace();
		}
	}

	@Override
    public void onDismiss(DialogInterface dialog) {
        super.onDismiss(dialog);

    	// Runs on every dismissal; onCanceled is posted only when the removal was not confirmed.
    	if(mConfirmCallback != null && !mRemovalConfirmed) {
    		mConfirmCallback.onCanceled();
    	}
    }

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		return inflater.inflate(R.layout.workorder_remove_item_dialog_content, null);
	}

	/**
	 * Sets OnConfirmRemoveItem callback
	 * 
	 * @param confirmCallback
	 */
	public static void setOnConfirmRemoveCallback(ConfirmRemoveItem confirmCallback) {
		// Static, so a single callback is shared by every instance and outlives any one fragment;
		// register it before the dialog is shown.
		mConfirmCallback = confirmCallback;
	}
}

package com.solretia.fieldmobile.modulecommon.modules;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.support.annotation.NonNull;
import android.support.annotation.WorkerThread;

import com.solretia.fieldmobile.dataaccess.model.ResponseDataObject;
import com.solretia.fieldmobile.modulecommon.constants.ActivityMessageDefs;

import java.util.ArrayList;

/**
 * This handler should be extended in order to handle incoming data from Workflow Service.
 *
 * @param <T> the owner inspecting type
 * @param <Q> the callback type
 */
public class BaseWorkflowServiceIncomingHandler<T extends BaseModuleActivity,
		Q extends BaseWorkflowServiceIncomingHandler.HandlerCallback>
		extends Handler {

	/**
	 * Replaced by update without touching the looper, so the same handler keeps receiving messages
	 * for a new owner.
	 */
	private T mOwner;
	private Q mCallback;

	public BaseWorkflowServiceIncomingHandler(
			@NonNull T owner,
			@NonNull Q callback,
			@NonNull Looper looper) {

		super(looper);

		mOwner = owner;
		mCallback = callback;
	}

	public void update(@NonNull T owner, @NonNull Q callback) {
		mOwner = owner;
		mCallback = callback;
	}

	/*					================================================
	 * 						Messages handling
	 * 						================================================
	 */

	@Override
	@WorkerThread
	public void handleMessage(Message msg) {
		// Message codes: 12 close, 11 unregister ack, 8 data.
		switch (msg.what) {
			case ActivityMessageDefs.CLOSE:	// close
				manageMsgClose();
				break;
			case ActivityMessageDefs.UNREGISTER_ACKNOWLEDGED:	// unregister ack
				manageMsgUnregisterAck(msg);
				break;
			case ActivityMessageDefs.DATA:		// data
				manageMsgData(msg);
				break;
			default:
				super.handleMessage(msg);
				break;
		}

		super.handleMessage(msg);
	}

	@WorkerThread
	private void manageMsgClose() {
		// A plain close never asks for a rebuild.
		mCallback.onCloseRequested(false);
	}

	@WorkerThread
	private void manageMsgUnregisterAck(Message msg) {
		// rebuild is true only when SAVE_STATE is present and true; a missing key gives false.
		if (msg.getData() != null && msg.getData().getBoolean("SAVE_STATE", false)) {
			mCallback.onCloseRequested(true);
		} else {
			mCallback.onCloseRequested(false);
		}
	}

	/**
	 * Reads <code>INITIAL_DATA</code> and <code>RESPONSES</code> from the message and passes
	 * them to the {@link HandlerCallback}.
	 *
	 * @param msg the message with the data
	 */
	private void manageMsgData(Message msg) {
		// Missing keys give null, which BaseModuleActivity.onDataReceived ignores. A RESPONSES
		// value that is not an ArrayList throws ClassCastException here.
		Bundle msgBundle = msg.getData();
		String initialData = msgBundle.getString("INITIAL_DATA");
		//noinspection unchecked
		ArrayList<ResponseDataObject> responses = (ArrayList<ResponseDataObject>) msgBundle.getSerializable("RESPONSES");

		// when all data is ready, callback the owner
		mCallback.onDataReceived(initialData, responses);
	}

	/*					================================================
	 * 						Inner classes
	 * 						================================================
	 */

	public interface HandlerCallback {
		/**
		 * Called when the close message or the unregister ack message is received.
		 *
		 * @param rebuild <code>true</code> when the unregister ack carries the SAVE_STATE flag,
		 *                <code>false</code> otherwise
		 */
		@WorkerThread
		void onCloseRequested(boolean rebuild);

		/**
		 * Called when a data message is received.
		 *
		 * @param initialData the initial data
		 * @param responses the response data
		 */
		@WorkerThread
		void onDataReceived(String initialData, ArrayList<ResponseDataObject> responses);
	}

}

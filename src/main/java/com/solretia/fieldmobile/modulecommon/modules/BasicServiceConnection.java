package com.solretia.fieldmobile.modulecommon.modules;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.Bundle;
import android.os.IBinder;
import android.os.Message;
import android.os.Messenger;
import android.os.RemoteException;
import android.util.Log;

import com.solretia.fieldmobile.modulecommon.constants.ActivityMessageDefs;
import com.solretia.fieldmobile.modulecommon.constants.ServiceMessagesDefs;

/**
 * Implements a specific connection to a service providing all basic methods provided
 * by a {@link ServiceConnection}, and moreover a basic incoming and outgoing communication
 * protocol among client and service. To works properly the service must be compliant to this
 * instance.
 */
public class BasicServiceConnection implements ServiceConnection {

	private static final String TAG = "BasicServiceConnection";
	
	/**
	 * Non-null exactly while connected; isConnected depends only on this.
	 */
	private Messenger mMessengerService;
	/**
	 * A messenger and data passed to sendRegisterMessage before connecting are kept here and sent
	 * on connect.
	 */
	private Messenger mOwnerMessenger;
	private Bundle mOwnerRegisterData;
	private boolean mIsRegistered;
	
	public BasicServiceConnection() {
		mMessengerService = null;
		mOwnerMessenger = null;
		mOwnerRegisterData = null;
		mIsRegistered = false;
	}
	
	@Override
	public void onServiceConnected(ComponentName className, IBinder service) {
		// This is called when the connection with the service has been
		// established, giving us the object we can use to
		// interact with the service. We are communicating with the
		// service using a Messenger, so here we obtain a client-side
		// representation of that from the raw service object.
		mMessengerService = new Messenger(service);
		// The deferred registration is sent only if sendRegisterMessage was called while
		// disconnected.
		if (mOwnerMessenger != null)
			sendRegisterMessage(mOwnerRegisterData, mOwnerMessenger);
	}

	@Override
	public void onServiceDisconnected(ComponentName className) {
		// This is called when the connection with the service has been
		// unexpectedly disconnected -- that is, its process crashed.
		mMessengerService = null;
		// The pending registration is dropped, so a later reconnect does not register again.
		// mIsRegistered keeps its last value.
		mMessengerService = null;
		mOwnerMessenger = null;
		mOwnerRegisterData = null;
	}

	public boolean isConnected() {
		return mMessengerService != null;
	}
	
	public boolean isRegistered() {
		return mIsRegistered;
	}
	
	/**
	 * Send a message to the service with given bundle data.
	 * @param what - int
	 * @param data - bundle
	 * @return <code>true</code> if the message has been sent, <code>false</code> otherwise
	 */
	public boolean sendMessage(int what, Bundle data) {
		boolean isMessageSent = false;
		if (isConnected()) {
			// A null target handler; arg1 and arg2 are 0.
			Message msg = Message.obtain(null, what, 0, 0);
			msg.setData(data);
			try {
				// A RemoteException is swallowed and the method returns false.
				mMessengerService.send(msg);
				isMessageSent = true;
			} catch (RemoteException e) {
			}
		}
		return isMessageSent;
	}
	
	/**
	 * To register to service need just to send outgoing register message with the owner data.
	 * If the service is not connected yet, the data is kept and the registration is sent
	 * once the connection is established.
	 * 
	 * @param ownerData - the data related to the messenger
	 * @param ownerMessenger - messenger instance to register into the service
	 * @return <code>true</code> if registration message has been sent correctly, <code>false</code> otherwise
	 * this could depend as well to problems in sending the ack message.
	 */
	public boolean sendRegisterMessage(Bundle ownerData, Messenger ownerMessenger) {
		boolean isRegMessageSent = false;
		if (!isConnected()) {
			mOwnerMessenger = ownerMessenger;
			mOwnerRegisterData = ownerData;
		} else {
			// Set before sending, so it stays true even if a send below throws.
			mIsRegistered = true;
			// Code 1 is register. replyTo gives the service the owner's messenger for replies.
			Message regMsg = Message.obtain(null, ServiceMessagesDefs.MSG_REGISTER, 0, 0);
			regMsg.replyTo = ownerMessenger;
			regMsg.setData(ownerData);
			try {
				mMessengerService.send(regMsg);
				// register ack to the owner
				ownerMessenger.send(Message.obtain(null, ActivityMessageDefs.REGISTERED, 0, 0));
				// True only when both sends succeed. If the service send works but the ack to the
				// owner throws, the result is false although the service got the registration.
				isRegMessageSent = true;
			} catch (RemoteException e) {
			}
		}
		return isRegMessageSent;
	}
	
	/**
	 * To unregister to service need just to send outgoing unregister message with the owner data.
	 * @param ownerData - the unregistration data
	 * @param ownerMessenger - the unregistration messenger
	 * @return <code>true</code> if unregistration message has been sent correctly, <code>false</code> otherwise
	 */
	public boolean sendUnregisterMessage(Bundle ownerData, Messenger ownerMessenger) {
		boolean isUnRegMessageSent = false;
		if (isConnected()) {
			// Cleared before sending, so it is false even if the send throws.
			mIsRegistered = false;
			// Code 2 is unregister; the service replies to replyTo with the ack (code 11 in the
			// incoming handler).
			Message unregMsg = Message.obtain(null, ServiceMessagesDefs.MSG_UNREGISTER, 0, 0);
			unregMsg.replyTo = ownerMessenger;
			unregMsg.setData(ownerData);
			try {
				mMessengerService.send(unregMsg);
				isUnRegMessageSent = true;
			} catch (RemoteException e) {
				Log.e(TAG, "Unregister message not sent", e);
			}
		}
		return isUnRegMessageSent;
	}
}

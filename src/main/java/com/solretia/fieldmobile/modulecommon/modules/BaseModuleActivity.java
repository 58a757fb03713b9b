package com.solretia.fieldmobile.modulecommon.modules;

import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Point;
import android.os.Bundle;
import android.os.Messenger;
import android.support.annotation.MainThread;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.app.AppCompatActivity;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.Window;
import android.view.WindowManager;

import com.solretia.fieldmobile.dataaccess.model.ResponseDataObject;
import com.solretia.fieldmobile.modulecommon.constants.CommonConstants;
import com.solretia.fieldmobile.modulecommon.exceptiohandling.ActivityMonitorHandler;

import java.util.ArrayList;
import java.util.List;

/**
 * This activity must be used by all child application as the common base among them since it
 * provides all needed functionality.<br/>
 * Every child application must extend this activity.
 */
public abstract class BaseModuleActivity extends AppCompatActivity implements
BaseWorkflowServiceIncomingHandler.HandlerCallback{
	
	/*
	 * UI variables
	 */
	protected int topDownPortrait;
	/**
	 * Top offsets default to -1 when the intent carries no extra.
	 */
	protected int topDownLandscape;
	/**
	 * Width as a percentage of screen width, used only in landscape; defaults to 81.
	 */
	protected int widthSize;
	
	@Nullable
	private BaseWorkflowServiceIncomingHandler mWorkflowServiceIncomingHandler;
	@Nullable
	private BasicServiceConnection mConnection;
	@Nullable
	private Messenger mMessenger;
	@Nullable
	protected String mXmlConfiguration;

	// fields needed for initializing data
	@Nullable
	private String mInitialData;
	@Nullable
	private ArrayList<ResponseDataObject> mResponses;

	/**
	 * Set to true only when onCreate gets a saved state, and nothing here sets it back.
	 */
	private boolean mIsAfterConfigChanges;


	/**
	 * {@inheritDoc}
	 * 
	 * Perform common initialization like initializing base variables, set content view, set window
	 * position and register on the Workflow Service.
	 *
	 * <h2>How to extend:</h2>
     * First of all override the methods marked as abstract:
	 * <ul>
	 * <li>{@link #getLayoutResourceId()}</li>
     * <li>{@link #getNewFragmentInstance(Class)}</li>
	 * <li>{@link #getWorkflowServiceIntent()}</li>
	 * <li>{@link #getWorkflowServiceHandler()}</li>
	 * <li>{@link #buildNewIntent()}</li>
	 * </ul>
	 * After that you can perform every action that you need for initializing your child
	 * application, like for example create a fragment by calling over the
	 * {@link #addOrUpdateFragment(Class, String, int)} method: it will perform the
	 * insertion of the fragment only if no fragment with the same tag is present, otherwise
	 * it updates the present one.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Called before any child setup, so queued exceptions are handed off even if a later step
		// throws.
		ActivityMonitorHandler.getInstance().sendPendingExceptionsAsync();
		
		// Clears stored data and reads CHILD_CONFIGURATION before the layout and the binding,
		// which are built by subclass hooks.
		initializeBaseVariables(savedInstanceState);

		setContentViewAndWindowPosition(getLayoutResourceId());

		// binding to Workflow Service in order to listen to future data messages
		registerToWorkflowService(
				getWorkflowServiceIntent(),
				getWorkflowServiceHandler());
	}

	/**
	 * {@inheritDoc}
	 * 
	 * On a new intent the activity starts the intent given by {@link #buildNewIntent()}
	 * and finishes itself.
	 */
	@Override
	protected void onNewIntent(Intent intent) {
		// The incoming intent itself is ignored; a fresh instance comes from buildNewIntent and
		// this one finishes.
		super.onNewIntent(intent);
		Intent newIntent = buildNewIntent();
		startActivity(newIntent);
		finish();
	}

	/**
	 * In case of the back key is pressed, we need to intercept this event to send
	 * the UNREGISTER message. Otherwise it will work as usual.
	 */
    @Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back is always consumed. The activity finishes here only when the service is not
		// connected or the unregister send fails; otherwise it waits for the service's reply on
		// the handler.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			sendUnregisterMsg();
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	/**
	 * {@inheritDoc}
	 * 
	 * At destroy, we want disconnect from Workflow Service.
	 * Released elements:
	 * 1) handler looper
	 * 2) connection & messenger
	 */
	@Override
	protected void onDestroy() {
		// Quitting the looper stops delivery to the handler, so the handler must run on its own
		// looper: quitting the main looper throws.
		if (mWorkflowServiceIncomingHandler != null) {
			mWorkflowServiceIncomingHandler.getLooper().quit();
			mWorkflowServiceIncomingHandler = null;
		}
		// The binding is released even if onServiceConnected has not run yet.
		if (mConnection != null) {
			unbindService(mConnection);
		}
		mMessenger = null;
		mConnection = null;
		super.onDestroy();
	}
	
	
	/*					================================================
	 * 						Interface methods implementation
	 * 						================================================
	 */
	
	/**
	 * Stores all data received.
	 */
	@Override
	public void onDataReceived(String initialData, ArrayList<ResponseDataObject> responses) {
		// Null arguments are ignored, so earlier stored values are kept.
		if (initialData != null) {
			setInitialData(initialData);
		}

		if (responses != null) {
			setResponses(responses);
		}
	}
	
	/*					================================================
	 * 						Private utility methods
	 * 						================================================
	 */

	/**
	 * Broadcasts the close request for the default driver popup activity.
	 */
	private void closeDefaultDriverPopupActivity() {
		// The action is the package name plus a suffix, e.g. package "a.b" gives
		// "a.b.DefaultDriverPopupActivity.CLOSE".
		Intent intent = new Intent(getPackageName()+".DefaultDriverPopupActivity.CLOSE");
		sendBroadcast(intent);
	}
	
	/**
	 * It initialize mandatory variable used by all child app.
	 */
	private void initializeBaseVariables(Bundle savedInstanceState)
	{
		if (savedInstanceState != null) {
			mIsAfterConfigChanges = true;
		}

		// initialize data
		mInitialData = null;
		mResponses = null;
		
		/* get xml configuration given to the app */
		Intent intent = getIntent();
		// Null when the launching intent has no CHILD_CONFIGURATION extra.
		mXmlConfiguration = intent.getStringExtra("CHILD_CONFIGURATION");
	}
	
	/**
	 * Set this activity content view from the given view.
	 * @param layoutResId layout integer resource
	 */
	private void setContentViewAndWindowPosition(int layoutResId)
	{
		setContentView(layoutResId);
		setupWindowPosition();
	}

    private void setupWindowPosition() {
		/*
		 * Get top offset margin and width percent of this activity in order to provide resize.
		 */
		Intent intent = getIntent();
		topDownPortrait  = intent.getIntExtra("TOP_DOWN_PORTRAIT", -1);
		topDownLandscape = intent.getIntExtra("TOP_DOWN_LANDSCAPE", -1);
		widthSize = intent.getIntExtra("CHILD_APP_WIDTH_SIZE_TAG", CommonConstants.DEFAULT_WIDTH_CHILD_SIZE);
		
		Window window = this.getWindow();
		// FLAG_NOT_TOUCH_MODAL passes touches outside this window to the windows behind it;
		// FLAG_SHOW_WHEN_LOCKED lets it show over the lock screen.
		window.addFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL|
				WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED);
		WindowManager.LayoutParams wlp = window.getAttributes();
		
		Point size = new Point();
		getWindowManager().getDefaultDisplay().getSize(size);
		
		int top;
		
		// Portrait uses the full screen width; any other orientation uses widthSize percent of it.
		if(getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT){
			wlp.width = size.x;
			wlp.height = size.y;
			top = topDownPortrait;
		}
		else
		{
			wlp.width = resizeLayout(size.x, widthSize);
			wlp.height = size.y;
			top = topDownLandscape;
		}
		
		// Right gravity keeps the narrowed landscape window against the right edge.
		wlp.gravity = Gravity.RIGHT;

		/* Reduce height and start from top taking margin */
		wlp.height -= top;
		wlp.y = top;
	}
	
	/**
	 * I calculate and return the correct width depending on percentage and screenSize
	 * @param screenSize screen size
	 * @param sizePercent layout percent
	 * @return size number
	 */
	private static int resizeLayout(int screenSize, int sizePercent)
	{
		// Multiplying before dividing keeps integer precision: 1280 * 81 / 100 = 103680 / 100 =
		// 1036.
		return sizePercent * screenSize / 100;
	}

	/**
	 * In order to interact with Workflow Service we need to connect/bind to it.
	 * @param intent to use for connection
	 */
	private void registerToWorkflowService(Intent intent, BaseWorkflowServiceIncomingHandler handler) {
		// BIND_AUTO_CREATE starts the service if it is not running. sendMessage returns false
		// until onServiceConnected has run.
		mWorkflowServiceIncomingHandler = handler;	// incoming messages handler
		mMessenger = new Messenger(handler);	// messenger for incoming messages from service
		mConnection = new BasicServiceConnection();
		bindService(intent, mConnection, Context.BIND_AUTO_CREATE);
	}
	
	/**
	 * Send a message through the messenger for workflow service to been listened.
	 * 
	 * @param msgWhat - int - What to send
	 * @param msgData - bundle - Data to send
	 * @return true if message has been sent, false otherwise.
	 */
	protected boolean sendMessage(int msgWhat, Bundle msgData)
	{
		// Short-circuits to false when the connection is missing or not yet connected.
		return (mConnection != null && mConnection.isConnected() && mConnection
				.sendMessage(msgWhat, msgData));
	}
	
	/**
	 * Send unregister msg to related service, to indicate that this activity
	 * is not in a foreground state. If the service is not connected or the message
	 * cannot be sent, the activity is finished.
	 */
	private void sendUnregisterMsg() {
		if (mConnection != null && mConnection.isConnected()) {
			Bundle datas = new Bundle();
			// The child is identified to the service by its application package name.
			datas.putString("CHILD_ID", getApplicationContext().getPackageName());
			// mMessenger is the replyTo, so the unregister ack comes back to the incoming handler.
			if (!mConnection.sendUnregisterMessage(datas, mMessenger)) {
				this.finish();
			}
		} else {
			this.finish();
		}
	}

	/**
	 * Get the current initial data.
	 *
	 * @return current initial data.
	 */
	@NonNull
	protected String getInitialData() {
		// Never null: "" when no initial data has been received.
		return mInitialData == null? "" : mInitialData;
	}

	/**
	 * Set the value for the initial data.
	 * @param data to set.
	 */
	protected void setInitialData(@Nullable String data) {
		mInitialData = data;
	}

	/**
	 * Get the list of responses already given for a certain remote host application workflow.
	 *
	 * @return current responses data
	 */
	@NonNull
	protected ArrayList<ResponseDataObject> getResponses() {
		// Never null. When nothing is stored, a new empty list is returned and changes to it are
		// not kept; otherwise the stored list itself is returned.
		return mResponses == null? new ArrayList<ResponseDataObject>(0) : mResponses;
	}

	/**
	 * Set the value for the current set of previously given responses.
	 *
	 * @param data to set.
	 */
	protected void setResponses(@Nullable ArrayList<ResponseDataObject> data) {
		mResponses = data;
	}

	/**
	 * It allows to add a new fragment or update a current one already present is FragmentContainer.
	 *
	 * @param clazz the fragment class
	 * @param tag the tag to assign to the fragment or to search in currently present fragment list
	 * @param <T> the type of fragment
     */
	@MainThread
	protected <T extends BaseModuleFragment> void addOrUpdateFragment(Class<T> clazz, String tag) {
		// android.R.id.content is the activity's root content container.
		addOrUpdateFragment(clazz, tag, android.R.id.content);
	}

	/**
	 * It allows to add a new fragment or update a current one already present is fragment layout
	 * resource container id.
	 *
	 * @param clazz the fragment class
	 * @param tag the tag to assign to the fragment or to search in currently present fragment list
	 * @param fragmentLayoutResourceId resource id of the layout element where to add the fragment
	 * @param <T> the type of fragment
	 */
	@MainThread
	protected <T extends BaseModuleFragment> void addOrUpdateFragment(Class<T> clazz, String tag,
			int fragmentLayoutResourceId) {

		// Nothing happens once the activity is finishing.
		if (!isFinishing()) {
			FragmentManager fragmentManager = getSupportFragmentManager();
			Fragment oldFragment = fragmentManager.findFragmentByTag(tag);

			// With an existing tag no transaction is made; that fragment must be a
			// BaseModuleFragment, since it is cast and updated in place.
			if (oldFragment == null) {
				// Replace
				FragmentTransaction transaction = fragmentManager.beginTransaction();

				// Removes every fragment the manager holds, not only those in the target
				// container. Null entries are skipped.
				List<Fragment> fragmentList = fragmentManager.getFragments();
				if (fragmentList != null) {
					for (Fragment f: fragmentList) {
						if (f != null) {
							transaction.remove(f);
						}
					}
				}

				Fragment newFragment = getNewFragmentInstance(clazz);

				transaction.replace(fragmentLayoutResourceId, newFragment, tag);
				// Commits even after state is saved, so the change may be lost if the activity is
				// later restored.
				transaction.commitAllowingStateLoss();
			} else {
				((BaseModuleFragment) oldFragment).update();
			}
		}
	}
	
	/*					================================================
	 * 						Overridable methods
	 * 						================================================
	 */

	/**
	 * Custom incoming messages from Workflow service handler (server) side.
	 *
	 * Extend this method to create your own customized handler depending on your activity needs.<br/>
	 *
	 * @return the workflow service base incoming handler, cannot be null.
	 */
	@NonNull
	protected abstract BaseWorkflowServiceIncomingHandler getWorkflowServiceHandler();

	/**
	 * Gives the Intent needed in order to bind to workflow service.
	 *
	 * @return - the Intent for binding to service
	 */
	@NonNull
	protected abstract Intent getWorkflowServiceIntent();
	
	/**
	 * @return - the matching layout identifier for the child application
	 */
	protected abstract int getLayoutResourceId();

	/**
	 * Build a new fragment, in order to initialize transitions of this module.
	 *
	 * @return a new fragment instance of the customized type passed, which must extend {@link BaseModuleFragment}
	 */
    @NonNull
    protected abstract <T extends BaseModuleFragment> Fragment getNewFragmentInstance(Class<T> clazz);
	
	/**
	 * Build a new Intent, in order to open same module again. This is used when a new intent
	 * is received by this activity.
	 *
	 * @return new intent ready to launch for open same module again.
	 */
	@NonNull
	protected abstract Intent buildNewIntent();
}

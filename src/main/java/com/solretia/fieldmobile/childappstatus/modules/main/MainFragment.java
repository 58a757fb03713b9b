/*
 * Shows a grid of statuses, the current status, and a pending status that the user picks and
 * confirms with an OK button before it is sent to the server. Data comes from
 * MainFragmentDataHandler, which loads it on a background thread and posts a DataRetrievedEvent
 * that this fragment receives on the main thread through EventBus; a DataChangedEvent triggers a
 * fresh load. The status list and the three Status fields are the state every view update reads,
 * and they are saved to and restored from the instance-state bundle when the fragment is
 * recreated. On a fresh start the first load passes mModuleId to the handler, so setModuleId is
 * expected to be called before onActivityCreated, otherwise the load runs with a null module id.
 */
package com.solretia.fieldmobile.childappstatus.modules.main;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.GridView;
import android.widget.TextView;
import android.widget.Toast;

import com.solretia.fieldmobile.childappstatus.R;
import com.solretia.fieldmobile.childappstatus.StatusLogger;
import com.solretia.fieldmobile.childappstatus.data_access.SharedPreferencesOperations;
import com.solretia.fieldmobile.childappstatus.data_access.model.Status;
import com.solretia.fieldmobile.childappstatus.domainmodel.StatusResponseContent;
import com.solretia.fieldmobile.childappstatus.events.DataChangedEvent;
import com.solretia.fieldmobile.childappstatus.events.DataRetrievedEvent;
import com.solretia.fieldmobile.modulecommon.DeviceUtil;
import com.solretia.fieldmobile.modulecommon.OverrideFonts;
import com.solretia.fieldmobile.modulecommon.interfaces.main.ServerRequester;

import de.greenrobot.event.EventBus;

import java.io.Serializable;
import java.util.List;

import org.androidannotations.annotations.Bean;
import org.androidannotations.annotations.EFragment;

@EFragment
public class MainFragment extends Fragment {

    /**
     * Status the data handler reports as current; null makes the current-status row show the
     * no-status text.
     */
    private Status mCurrentStatus;
    /**
     * Status already sent and awaiting an outcome; it is set when OK is pressed or restored from
     * preferences by the data handler.
     */
    private Status mPendingStatus;
    /**
     * Status tapped in the grid but not yet confirmed; it is cleared once OK sends it.
     */
    private Status mSelectedStatus;

    /**
     * Grid positions index straight into this list, so it must stay the same list the adapter
     * holds; updateView updates both together.
     */
    private List<Status> mStatuses;
    private String mModuleId;

    /**
     * Inflated once in onCreateView; every findViewById lookup in this class goes through it.
     */
    private View mView; //cached view

    @Bean StatusListViewAdapter mListViewAdapter;
    @Bean MainFragmentDataHandler mDataHandler;



    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Registered here and unregistered in onDestroyView so events arrive only while a view
        // exists; the event handlers also check isAdded.
        EventBus.getDefault().register(this);

        inflateView(inflater, container);

        return mView;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState){
        super.onActivityCreated(savedInstanceState);
        setupMainView();

        // On a fresh start the view fills in only when the DataRetrievedEvent arrives; after
        // recreation the saved state is shown at once without loading again.
        if (savedInstanceState == null) {
            requestData();
        }
        else {
            loadSavedData(savedInstanceState);
            updateView();
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        outState.putString("Status_Main_ModuleId",mModuleId);
        // The cast needs the list to be Serializable at runtime, and the keys must match those
        // read in loadSavedData.
        outState.putSerializable("Status_Main_Statuses", (Serializable) mStatuses);
        outState.putSerializable("Status_Main_CurrentStatus", mCurrentStatus);
        outState.putSerializable("Status_Main_PendingStatus", mPendingStatus);
        outState.putSerializable("Status_Main_SelectedStatus", mSelectedStatus);

        super.onSaveInstanceState(outState);
    }

    private void inflateView(LayoutInflater inflater, ViewGroup container) {
        mView = inflater.inflate(R.layout.status_activity_status_main, container, false);
    }

    private void setupMainView() {
        View mainLayout = mView.findViewById(R.id.main_layout);

        setupStatusListView();
        DeviceUtil.fixBackgroundRepeat(mainLayout.findViewById(R.id.topLayout));
        OverrideFonts.overrideFonts(getActivity(), mainLayout);
    }

    private void setupStatusListView() {
        GridView statusGridView = (GridView)mView.findViewById(R.id.listViewStatus);

        TextView tv = (TextView)mView.findViewById(R.id.textViewNoStatuses);
        statusGridView.setEmptyView(tv);
        statusGridView.setAdapter(mListViewAdapter);
        statusGridView.setOnItemClickListener(new GridView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // A tap only records a candidate; nothing is sent until OK is pressed.
                mSelectedStatus = mStatuses.get(position);
                updateStatusViews();
            }
        });
        // Returning false leaves long clicks unhandled, so they fall through to normal processing.
        statusGridView.setOnItemLongClickListener(new GridView.OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
                return false;
            }
        });
    }

    private void requestData() {
        mDataHandler.loadAsync(mModuleId);
    }

    private void loadSavedData(@NonNull Bundle savedInstanceState) {
        mModuleId = savedInstanceState.getString("Status_Main_ModuleId");
        mStatuses = (List<Status>)savedInstanceState.getSerializable("Status_Main_Statuses");
        mCurrentStatus = (Status)savedInstanceState.getSerializable("Status_Main_CurrentStatus");
        mPendingStatus = (Status)savedInstanceState.getSerializable("Status_Main_PendingStatus");
        mSelectedStatus = (Status)savedInstanceState.getSerializable("Status_Main_SelectedStatus");
    }

    private void updateView() {
        updateStatusViews();
        mListViewAdapter.updateWithData(mStatuses);
    }

    private void updateStatusViews() {

        // Logs "-" when there is no current status.
        StatusLogger.logDebug("UpdateView", "Displaying status: " + (this.mCurrentStatus==null?"-":this.mCurrentStatus.getCode()));

        String langCode = DeviceUtil.getDeviceLanguageCodeForServerOps(getActivity());
        updateCurrentStatusView(langCode);
        updatePendingStatusView(langCode);

    }

    private void updateCurrentStatusView(String langCode)
    {
        TextView currentStatus = (TextView)mView.findViewById(R.id.current_status);
        View currentStatusColor = mView.findViewById(R.id.current_status_color);

        // A null status and a null description both fall back to the no-status text with
        // background colour 0.
        String statusName = mCurrentStatus == null?null:mCurrentStatus.computeDescription(langCode);
        if (statusName != null) {
            currentStatus.setText(statusName);
            currentStatusColor.setBackgroundColor(mCurrentStatus.getColor());
        } else {

            currentStatus.setText(getResources().getString(R.string.status_txt_no_status));
            currentStatusColor.setBackgroundColor(0);
        }

    }

    private void updatePendingStatusView(String langCode)
    {

        // Four cases decide the pending row. With pending and selected both set, the selection is
        // shown and OK is enabled only if its code differs from the pending one. With only pending
        // set, it is shown in the sending colour and OK stays disabled. With only a selection, it
        // is shown and OK is enabled. With neither, the text is empty, the colour is 0 and OK is
        // disabled.
        int pendingStatusColor = 0;
        int pendingStatusTextColor = 0;
        String pendingStatusName = "";
        boolean enableButton = false;

        if (mPendingStatus != null) {
            if (mSelectedStatus != null) {

                pendingStatusColor = mSelectedStatus.getColor();
                pendingStatusName = mSelectedStatus.computeDescription(langCode);

                // Reselecting the status already being sent shows it in the sending colour and
                // keeps OK disabled, so the same code is not sent twice.
                if (mSelectedStatus.getCode() == mPendingStatus.getCode()) {
                    pendingStatusTextColor = getResources().getColor(R.color.status_fragmentMain_pendingStatus_sending_text_color);
                } else {
                    pendingStatusTextColor = getResources().getColor(R.color.status_fragmentMain_pendingStatus_text_color);
                    enableButton = true;
                }
            } else {

                pendingStatusColor = mPendingStatus.getColor();
                pendingStatusName = mPendingStatus.computeDescription(langCode);
                pendingStatusTextColor = getResources().getColor(R.color.status_fragmentMain_pendingStatus_sending_text_color);
            }
        } else {
            if (mSelectedStatus != null) {

                pendingStatusColor = mSelectedStatus.getColor();
                pendingStatusName = mSelectedStatus.computeDescription(langCode);
                pendingStatusTextColor = getResources().getColor(R.color.status_fragmentMain_pendingStatus_text_color);
                enableButton = true;
            }
        }

        updatePendingStatusView(pendingStatusTextColor, pendingStatusColor, pendingStatusName, enableButton);

    }

    private void updatePendingStatusView(int pendingStatusTextColor, int pendingStatusColor, String pendingStatusName, boolean enableButton)
    {
        TextView pendingStatus = (TextView)mView.findViewById(R.id.pending_status);
        // With nothing pending or selected this shows "()".
        pendingStatus.setText("(" + pendingStatusName + ")");
        pendingStatus.setTextColor(pendingStatusTextColor);

        mView.findViewById(R.id.pending_status_color).setBackgroundColor(pendingStatusColor);

        updateOkButton(enableButton);
    }

    private void updateOkButton(boolean enableButton) {
        Button okButton = (Button)mView.findViewById(R.id.button_ok);

        okButton.setEnabled(enableButton);
        // A listener is attached only when enabling; a disabled button ignores clicks, so the
        // earlier listener does no harm.
        if (enableButton) {
            okButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The selection is read when the click happens, not when the listener was
                    // attached.
                    Status st = mSelectedStatus;
                    if (st != null) {
                        // Moving the selection to pending and clearing it before sending means the
                        // redraw right away shows the sending colour with OK disabled.
                        mPendingStatus = st;
                        mSelectedStatus = null;
                        updateStatusViews();
                        sendResponse(st);
                    }
                    else
                        Toast.makeText(getActivity(), getResources().getString(R.string.status_txt_no_status_selected), Toast.LENGTH_SHORT).show();
                }
            });
        }
    }

    private void sendResponse(Status st) {
        // Persisting the pending code lets the data handler restore it as the pending status on
        // the next load.
        SharedPreferencesOperations.getInstance(getActivity()).setPendingStatusCode(st.getCode());

        StatusResponseContent responseContent = new StatusResponseContent();
        responseContent.setCode(st.getCode());
        ServerRequester.getInstance().sendResponseAsync(mModuleId, responseContent, true);
    }

    /**
     * A change is handled by a full asynchronous reload instead of patching fields here.
     */
    public void onEventMainThread(DataChangedEvent event) {
        if(isAdded()) {
            requestData();
        }
    }

    public void onEventMainThread(DataRetrievedEvent event) {
        if(isAdded()) {
            // Current, pending and the list are replaced in full, but mSelectedStatus is kept, so
            // a selection made before the reload survives it.
            mCurrentStatus = event.getCurrentStatus();
            mPendingStatus = event.getPendingStatus();
            mStatuses = event.getStatuses();
            updateView();
        }
    }

    /**
     * Kept only in memory until onSaveInstanceState copies it into the bundle.
     */
    public void setModuleId(String moduleId)
    {
        mModuleId = moduleId;
    }

}

/*
 * Runs the header title section. updateWithData asks TitleDataProvider for data in the background,
 * and onEventMainThread fills the reference and date/time views when
 * WorkorderTitleDataRetrievedEvent arrives. That event handler also stores the error messages and
 * shows the error button when any exist. The button opens a dialog listing the converted messages.
 * Dismissing the dialog deletes the stored errors for the work order and posts
 * SectionTitleDataHasChanged. The error list is state shared between the event handler and the
 * dialog code, so the dialog depends on an earlier event having set it.
 */
package com.solretia.fieldmobile.childappworkorder.modules.details.tabs.header.sections.title;

import android.content.DialogInterface;
import android.os.Bundle;
import android.support.annotation.MainThread;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.solretia.fieldmobile.childappworkorder.R;
import com.solretia.fieldmobile.childappworkorder.data_access.db.WorkOrderDatabaseManager;
import com.solretia.fieldmobile.childappworkorder.data_access.model.ErrorMessagesDataObject;
import com.solretia.fieldmobile.childappworkorder.data_access.model.WorkOrderDataObject;
import com.solretia.fieldmobile.childappworkorder.model.domain.configuration.ConfigTab;
import com.solretia.fieldmobile.childappworkorder.modules.details.tabs.SingleOrderFragmentSectionController;
import com.solretia.fieldmobile.childappworkorder.modules.details.tabs.header.sections.title.data.TitleDataProvider;
import com.solretia.fieldmobile.childappworkorder.modules.details.tabs.header.sections.title.data.WorkorderErrorMessagesConverter;
import com.solretia.fieldmobile.childappworkorder.modules.details.tabs.header.sections.title.data.WorkorderTitleData;
import com.solretia.fieldmobile.childappworkorder.modules.details.tabs.header.sections.title.data.WorkorderTitleDataRetrievedEvent;
import com.solretia.fieldmobile.childappworkorder.modules.details.tabs.header.sections.title.events.SectionTitleDataHasChanged;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

import org.androidannotations.annotations.Bean;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EBean;
import org.androidannotations.annotations.UiThread;
import org.androidannotations.annotations.ViewById;

@EBean

/**
 * This controller will manage all the elements displayed on the title section of the header. This is
 * relevant for details page fragments. The title section will include the fields: reference, datetime.
 */
public class SectionTitleController extends SingleOrderFragmentSectionController  {

	 @Bean
	 WorkOrderDatabaseManager mDatabaseManager;
	 
	@ViewById(resName = "singleOrder_fHeader_sTitle_ReferenceTV")
	TextView referenceView;
	
	@ViewById(resName = "singleOrder_fHeader_sTitle_DateAndTimeTV")
	TextView dateAndTimeView;
	
	@ViewById(resName = "workorder_error_image")
	ImageButton errorImage;	
	
	@ViewById(resName = "singleOrder_fHeader_sTitle_root")
	LinearLayout rootContainer;
	
	@Bean
	TitleDataProvider mDataProvider;
	
	/**
	 * Replaced on every title event, and null when the event carries no data. The dialog and
	 * getErrorsList read it, and both expect it to be non-null.
	 */
	List<ErrorMessagesDataObject> errorMessages;
	
	/**
	 * Default constructor.
	 */
	public SectionTitleController() {
		super();
	}
	
	@Override
	public void setViewsEnabled() {
	}
	
	@Override
	public void updateWithData(final WorkOrderDataObject activeWorkOrder) {
		// Only starts the lookup. The views change later, in onEventMainThread.
		mDataProvider.provideAsync(activeWorkOrder);
	}
	
	@Override
	public boolean needsToReceiveEvents() {
		return true;
	}

	@Override
	public void saveState(final Bundle outState) {
	}
	
	@Override
	public void restoreState(final Bundle savedInstanceState) {
	}
	
	/**
	 * Called when the workorder title data has been retrieved by {@link com.solretia.fieldmobile.childappworkorder.modules.details.tabs.header.sections.title.data.TitleDataProvider}.
	 * This method runs on the main thread.
	 * 
	 * @param event the event containing the workorder title data.
	 */
	public void onEventMainThread(WorkorderTitleDataRetrievedEvent event) {
		
		final WorkorderTitleData titleData = event.getTitleData();
		
		// Clearing the list when the data is null stops an earlier work order's errors from
		// staying visible.
		errorMessages = titleData == null ? null : titleData.getErrorMessages();
		// The button is hidden for both null and empty lists, so the dialog can open only while at
		// least one error is stored. The dismiss handler's get(0) relies on that.
		if (errorMessages == null || errorMessages.isEmpty()) {
			errorImage.setVisibility(View.GONE);
		} else {
			errorImage.setVisibility(View.VISIBLE);
		}
		
		// With null data both texts become null, and TextView shows null as empty.
		referenceView.setText(titleData == null ? null : titleData.getFormattedTitle());
		dateAndTimeView.setText(titleData == null ? null : titleData.getFormattedDateAndTime());	
	}
	
	@Override
	@UiThread(propagation = UiThread.Propagation.REUSE)
	@MainThread
	public void applyConfiguration(ConfigTab configTab) {
		// The section shows when no configuration is given or the tab lists "header_title". For
		// example, a ConfigTab without that section hides the whole root container.
		rootContainer.setVisibility(configTab == null || configTab.hasSection("header_title") ? View.VISIBLE : View.GONE);
	}
	
	/**
	 * Despite its name, this handler is bound to the error image and opens the error list.
	 */
	@Click(resName = "workorder_error_image")
	void onShowOnMapBtnClicked() {
		showErrorsList();
	}
	
	public void showErrorsList() {
		// The owner's activity supplies both the dialog context and the title and button strings.
		AlertDialog.Builder builder = new AlertDialog.Builder(this.mOwner.getActivity());
		builder.setTitle(this.mOwner.getActivity().getResources().getString(R.string.workorder_txt_popup_title))
			   .setIcon(R.drawable.workorder_ic_action_error)
			   .setItems(getErrorsList().toArray(new String[getErrorsList().size()]), null)
			   .setPositiveButton(mOwner.getActivity().getResources().getString(R.string.workorder_txt_dismiss_button), new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						try {
							// Deletes every stored error that has the first listed error's work
							// order id. It then posts SectionTitleDataHasChanged so that listeners
							// can reload the title data.
							mDatabaseManager.deleteErrorMessagesByExternalID(errorMessages.get(0).getWorkorderExternalID());
							EventBus.getDefault().post(new SectionTitleDataHasChanged());
						} catch (Exception e) {
							// A failure is only printed, and no change event is posted.
							e.printStackTrace();
						}
					}
				});
		AlertDialog dialog = builder.create();
		dialog.show();
	}

	public ArrayList<String> getErrorsList() {
		
		// Sized to the message count. Each raw message goes through the converter with the owner's
		// context, and the output keeps the input order.
		ArrayList<String> errorMessagesConverted = new ArrayList<String>(errorMessages.size());
		
		for (ErrorMessagesDataObject error : errorMessages) {
			errorMessagesConverted.add(WorkorderErrorMessagesConverter.convertErrorMesage(error.getErrorMessage(), mOwner.getContext()));
		}
		
		return errorMessagesConverted;
	}
}

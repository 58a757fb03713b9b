/*
 * Its EventBus registration spans from onCreateView to onDestroyView, so events are handled only
 * while it has a view. A load starts once the activity exists and again after each data-change
 * event. The result is acted on when a NoMessagesDataRetrievedEvent arrives.
 */
package com.solretia.fieldmobile.childappgpspush.modules.nomessage;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.solretia.fieldmobile.childappgpspush.R;
import com.solretia.fieldmobile.childappgpspush.modules.IncidentNavigationHandler;
import com.solretia.fieldmobile.childappgpspush.modules.common_events.IncidentDataChangedEvent;
import com.solretia.fieldmobile.modulecommon.modules.BaseModuleFragment;

import de.greenrobot.event.EventBus;

import org.androidannotations.annotations.Bean;
import org.androidannotations.annotations.EFragment;

/**
 * Empty-state screen shown while no incident is stored. It checks the store when created and on
 * every IncidentDataChangedEvent, and switches to the map as soon as an incident is there.
 */
@EFragment(R.layout.incidentpush_fragment_no_messages)
public class NoMessagesFragment extends BaseModuleFragment {

	@Bean
	NoMessagesDataProvider mDataProvider;

	@Bean
	IncidentNavigationHandler mNavigationHandler;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// Paired with the unregister in onDestroyView; EventBus rejects registering the same
		// subscriber twice, so each view gets one registration.
		EventBus.getDefault().register(this);
		return super.onCreateView(inflater, container, savedInstanceState);
	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();
		EventBus.getDefault().unregister(this);
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		update();
	}

	@Override
	public void update() {
		mDataProvider.loadAsync();
	}

	/**
	 * EventBus delivers methods named onEventMainThread on the main thread, whichever thread
	 * posted.
	 */
	public void onEventMainThread(IncidentDataChangedEvent event) {
		// isAdded skips the reload for an event delivered while the fragment is not attached.
		if (this.isAdded()) {
			update();
		}
	}

	public void onEventMainThread(NoMessagesDataRetrievedEvent event) {
		if (this.isAdded() && event.hasIncident()) {
			mNavigationHandler.showMapFragment();
		}
	}
}

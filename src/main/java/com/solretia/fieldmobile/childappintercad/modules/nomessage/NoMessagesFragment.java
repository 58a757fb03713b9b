package com.solretia.fieldmobile.childappintercad.modules.nomessage;

import android.os.Bundle;

import com.solretia.fieldmobile.childappintercad.R;
import com.solretia.fieldmobile.childappintercad.modules.CadNavigationHandler;
import com.solretia.fieldmobile.childappintercad.modules.common_events.CadDataChangedEvent;
import com.solretia.fieldmobile.modulecommon.modules.BaseModuleFragment;

import de.greenrobot.event.EventBus;

import org.androidannotations.annotations.Bean;
import org.androidannotations.annotations.EFragment;

/** Empty-state screen shown while no CAD event is stored; swaps to the map once one arrives. */
@EFragment(R.layout.cadincidentpush_fragment_no_messages)
public class NoMessagesFragment extends BaseModuleFragment {

    @Bean
    CadNavigationHandler mNavigationHandler;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        EventBus.getDefault().register(this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        EventBus.getDefault().unregister(this);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // An event stored before this screen got attached is picked up here.
        update();
    }

    @Override
    public void update() {
        // The tag must equal CadNavigationHandler's empty-state tag.
        mNavigationHandler.onDataChanged("CadIncidentPush_NoMessagesFragment");
    }

    public void onEventMainThread(CadDataChangedEvent event) {
        if (isAdded()) {
            update();
        }
    }
}

/*
 * Turns sync message XML into POI objects and stores them. processSyncData strips the XML
 * declaration and parses the text with Simple XML into a SyncMessagePoiList. It then fills in
 * missing address and name fields, hands the list to the database manager and posts a
 * PoiDataChangedEvent on the default EventBus. The generated subclass runs processSyncData on a
 * background thread. The sync state callbacks do nothing.
 */
package com.solretia.fieldmobile.childapppoi.implementations;

import com.solretia.fieldmobile.childapppoi.data_access.db.PoiDatabaseManager;
import com.solretia.fieldmobile.childapppoi.data_access.model.PoiDataObject;
import com.solretia.fieldmobile.childapppoi.data_access.model.SyncMessagePoiList;
import com.solretia.fieldmobile.childapppoi.modules.PoiLogger;
import com.solretia.fieldmobile.childapppoi.modules.common_events.PoiDataChangedEvent;
import com.solretia.fieldmobile.modulecommon.XmlUtil;
import com.solretia.fieldmobile.modulecommon.helpers.StringHelper;
import com.solretia.fieldmobile.modulecommon.interfaces.modules.ISyncDataProcessor;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;

import org.androidannotations.annotations.Background;
import org.androidannotations.annotations.Bean;
import org.androidannotations.annotations.EBean;
import org.simpleframework.xml.Serializer;
import org.simpleframework.xml.core.Persister;

@EBean
public class PoiSyncDataProcessor implements ISyncDataProcessor {

    @Bean
    PoiDatabaseManager mPoiDatabaseManager;

    @Override
    @Background
    public void processSyncData(String syncMessageContent) {
        // A null message is dropped without storing anything or posting the event. Any other
        // message posts the event, even when parsing produced nothing to store.
        if (syncMessageContent != null) {
            mPoiDatabaseManager.addPois(processMessage(syncMessageContent));
            EventBus.getDefault().post(new PoiDataChangedEvent());
        }
    }

    /**
     * Sync state changes need no action for this module.
     */
    @Override
    public void notifySyncInProgress(String token) {

    }

    @Override
    public void notifySyncPaused() {

    }

    @Override
    public void notifySyncFinished() {

    }

    @Override
    public void notifySyncError() {

    }

    // UTILS ///////////////////////////////////////////////////////////////////////////////////////////////////////////

    private static ArrayList<PoiDataObject> processMessage(String messageContent) {
        // Starts as an empty list, which is what gets returned if reading the XML throws. After a
        // successful read it holds whatever getPoiList returns, which can be null.
        ArrayList<PoiDataObject> model = new ArrayList<>();

        messageContent = XmlUtil.removeXmlVersionTag(messageContent);

        try {
            Serializer serializer = new Persister();
            // Simple XML maps the elements onto SyncMessagePoiList by its annotations; malformed
            // text throws and is logged below.
            SyncMessagePoiList syncMessage = serializer.read(SyncMessagePoiList.class, messageContent);
            model = syncMessage.getPoiList();

            if (model != null) {
                for (PoiDataObject poi : model) {
                    adjustPoiFields(poi);
                }
            }

        } catch (Exception ex) {
            PoiLogger.logException("ProcessData", ex);
        }

        return model;
    }

    /**
     * Sets fields that are allowed to be null to "" and required text fields to "-" when they are
     * null or empty. Example: city "" becomes "-" and addrNumber null becomes "", but addrNumber
     * "" stays "".
     */
    private static void adjustPoiFields(PoiDataObject poi) {

        // null values are allowed here
        if (poi.getAddrNumber() == null) {
            poi.setAddrNumber("");
        }
        if (poi.getAddrStreet2() == null) {
            poi.setAddrStreet2("");
        }

        // but not empty values!
        String empty = "-";

        if (StringHelper.isNullOrEmpty(poi.getAddrStreet())) {
            poi.setAddrStreet(empty);
        }

        if (StringHelper.isNullOrEmpty(poi.getAddrZipcode())) {
            poi.setAddrZipcode(empty);
        }

        if (StringHelper.isNullOrEmpty(poi.getCity())) {
            poi.setCity(empty);
        }

        if (StringHelper.isNullOrEmpty(poi.getCountry())) {
            poi.setCountry(empty);
        }

        if (StringHelper.isNullOrEmpty(poi.getName())) {
            poi.setName(empty);
        }

        if (StringHelper.isNullOrEmpty(poi.getGroupName())) {
            poi.setGroupName(empty);
        }

    }

}

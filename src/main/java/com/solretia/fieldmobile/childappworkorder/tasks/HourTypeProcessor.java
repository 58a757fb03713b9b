/*
 * Applies a server batch of hour-type changes to the local database, keyed by code. Deletions run
 * one by one inside the loop, and every other entry is converted and written in a single
 * createOrUpdateHourType call afterwards. Exceptions from each entry and from the batch write are
 * logged and swallowed.
 */
package com.solretia.fieldmobile.childappworkorder.tasks;

import com.solretia.fieldmobile.childappworkorder.WorkOrderLogger;
import com.solretia.fieldmobile.childappworkorder.data_access.db.WorkOrderDatabaseManager;
import com.solretia.fieldmobile.childappworkorder.data_access.model.HourTypeDataObject;
import com.solretia.fieldmobile.childappworkorder.model.domain.HourTypeListElement;
import com.solretia.fieldmobile.childappworkorder.model.enums.ServerOperationType;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;

import org.androidannotations.annotations.Bean;
import org.androidannotations.annotations.EBean;

@EBean
public class HourTypeProcessor {

    @Bean
    WorkOrderDatabaseManager mDatabaseManager;

    public void process(ArrayList<HourTypeListElement> hourTypeToProcesses) {
        List<HourTypeListElement> hourTypeListElementList = new ArrayList<>();
        for (HourTypeListElement hourType : hourTypeToProcesses) {
            try {
                // There is no check here for an empty code, so an entry with a null code still
                // reaches deleteHourType or the batch; the operation type is trimmed, and a null
                // type counts as an update.
                if (hourType.getOperationType() != null && hourType.getOperationType().trim().equals(ServerOperationType.DELETE.getId())) {
                    processHourTypeDelete(hourType.getCode());
                } else {
                    hourTypeListElementList.add(hourType);
                }
            } catch (Exception e) {
                WorkOrderLogger.logException("ProcessData", e);
            }
        }
        // This is called even when the list is empty, so createOrUpdateHourType can receive an
        // empty list.
        try {
            processHourTypeUpdate(hourTypeListElementList);
        } catch (Exception e) {
            WorkOrderLogger.logException("ProcessData", e);
        }
    }

    public void processHourTypeDelete(String hourTypeToDeleteCode) throws SQLException {
        mDatabaseManager.deleteHourType(hourTypeToDeleteCode);
    }

    public void processHourTypeUpdate(List<HourTypeListElement> hourTypeToUpdateList) throws Exception {
        List<HourTypeDataObject> list = new ArrayList<>();
        for (HourTypeListElement hourTypeToUpdate : hourTypeToUpdateList) {
            HourTypeDataObject dataObject = new HourTypeDataObject();
            dataObject.setCode(hourTypeToUpdate.getCode());
            // If building any row throws, for example in the content type conversion, the method
            // exits before createOrUpdateHourType, so no entry from the batch is written.
            dataObject.setContentType(Integer.valueOf(hourTypeToUpdate.getContentType()));
            dataObject.setName(hourTypeToUpdate.getName());
            dataObject.setIcon(hourTypeToUpdate.getIcon());
            list.add(dataObject);
        }
        mDatabaseManager.createOrUpdateHourType(list);
    }
}

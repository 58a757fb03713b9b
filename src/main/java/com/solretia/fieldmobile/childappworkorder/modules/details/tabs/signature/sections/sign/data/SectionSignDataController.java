/*
 * Writes single signature-section changes for a work order through WorkOrderDatabaseManager, keyed
 * by the work order's external id. Each method is marked to run off the calling thread and returns
 * nothing, so callers get no success or failure result.
 */
package com.solretia.fieldmobile.childappworkorder.modules.details.tabs.signature.sections.sign.data;

import com.solretia.fieldmobile.childappworkorder.WorkOrderLogger;
import com.solretia.fieldmobile.childappworkorder.data_access.db.WorkOrderDatabaseManager;

import java.sql.SQLException;

import org.androidannotations.annotations.Background;
import org.androidannotations.annotations.Bean;
import org.androidannotations.annotations.EBean;

@EBean
public class SectionSignDataController {

    @Bean
    WorkOrderDatabaseManager mDatabaseManager;

    @Background
    public void updateSignatureName(String workOrderExternalId, String value) {
        // An SQLException is logged under the "UpdateView" tag, printed and then dropped. Other
        // exception types are not caught here and leave the method.
        try {
            mDatabaseManager.updateSignatureName(workOrderExternalId, value);
        } catch (SQLException e) {
            WorkOrderLogger.logException("UpdateView", e);
            e.printStackTrace();
        }
    }

    @Background
    public void updateSignatureBytes(String workOrderExternalId, byte[] newSignature) {
        try {
            mDatabaseManager.updateSignatureBytes(workOrderExternalId, newSignature);
        } catch (SQLException e) {
            WorkOrderLogger.logException("UpdateView", e);
            e.printStackTrace();
        }
    }

    @Background
    public void setWorkOrderSigned(String workOrderExternalId, boolean signed) {
        try {
            // The same SQLException handling applies to all four writes, so one failed write does
            // not stop later calls from being made.
            mDatabaseManager.updateWorkorderSetSigned(workOrderExternalId, signed);
        } catch (SQLException e) {
            WorkOrderLogger.logException("UpdateView", e);
            e.printStackTrace();
        }
    }

    @Background
    public void setSignatureEditable(String workOrderExternalId, boolean editable) {
        try {
            mDatabaseManager.updateSignatureSetEditable(workOrderExternalId, editable);
        } catch (SQLException e) {
            WorkOrderLogger.logException("UpdateView", e);
            e.printStackTrace();
        }
    }

}

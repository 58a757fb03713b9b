/*
 * Supplies the shift module's components to the host through ImplementationsProvider, with one
 * factory method per role. The details, handler, company shifts and notification components come
 * back as new instances, bound to the passed context, on every call. The module id given at
 * construction goes into the handler and the notification processor. The handler passes it to its
 * main fragment, and the notification processor uses it for server requests and notifications.
 */
package com.solretia.fieldmobile.childappshift.implementations;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import com.solretia.fieldmobile.modulecommon.interfaces.modules.ICompanyShiftsProcessor;
import com.solretia.fieldmobile.modulecommon.interfaces.modules.IInitialDataProcessor;
import com.solretia.fieldmobile.modulecommon.interfaces.modules.IModuleDetails;
import com.solretia.fieldmobile.modulecommon.interfaces.modules.IModuleHandler;
import com.solretia.fieldmobile.modulecommon.interfaces.modules.INotificationProcessor;
import com.solretia.fieldmobile.modulecommon.interfaces.modules.ISendResponseCallback;
import com.solretia.fieldmobile.modulecommon.interfaces.modules.ImplementationsProvider;

public class ShiftImplementationsProvider extends ImplementationsProvider {

    /**
     * Identifier of this module, fixed at construction and copied into each new handler and
     * notification processor.
     */
    private String mModuleId;

    public ShiftImplementationsProvider(String moduleId) {
        mModuleId = moduleId;
    }

    @Override
    @NonNull
    public IModuleDetails getDetailsProvider(Context context) {
        return ShiftModuleDetails_.getInstance_(context);
    }

    @Override
    @NonNull
    public IModuleHandler getHandler(Context context) {
        ShiftModuleHandler result = ShiftModuleHandler_.getInstance_(context);
        // Set before the handler is returned, since showMainFragment hands this id to the fragment
        // it creates.
        result.setModuleId(mModuleId);

        return result;
    }

    @Override
    @Nullable
    public IInitialDataProcessor getInitialDataProcessor(Context context) {
        return ShiftInitialDataProcessor_.getInstance_(context);
    }

    @Override
    @Nullable
    public ICompanyShiftsProcessor getCompanyShiftsProcessor(Context context) {
        return ShiftCompanyShiftsProcessor_.getInstance_(context);
    }

    @Override
    @Nullable
    public INotificationProcessor getNotificationProcessor(Context context) {
        ShiftNotificationProcessor result = ShiftNotificationProcessor_.getInstance_(context);
        result.setModuleId(mModuleId);

        return result;
    }

    @Override
    @Nullable
    public ISendResponseCallback getSendResponseCallback(Context context) {
        return ShiftSendResponseCallback_.getInstance_(context);
    }
}

/*
 * Applies downloaded messages for one module: saves the new sequence token, passes each message
 * with its operation type and priority to that module's notification processor, then posts a
 * DrawerDataChangedEvent on the default EventBus.
 */
package com.solretia.fieldmobile.mainapp.server.modules.data;

import android.content.Context;

import com.solretia.fieldmobile.dataaccess.AppsAdapter;
import com.solretia.fieldmobile.dataaccess.model.status.MessageOperationType;
import com.solretia.fieldmobile.dataaccess.model.status.NotificationPriorityType;
import com.solretia.fieldmobile.domain.messages.MessageObject;
import com.solretia.fieldmobile.mainapp.Module;
import com.solretia.fieldmobile.mainapp.UserPermissionsHandler_;
import com.solretia.fieldmobile.mainapp.events.DrawerDataChangedEvent;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;

public final class MessagesHelper {
    private MessagesHelper() {}

    /**
     * For a module that is not approved, nothing is saved or processed. The token is saved before
     * the module lookup, so an app id with no matching Module still gets its token updated, but no
     * messages are processed and no event is posted.
     */
    public static void handleNewMessages(Context context, String childAppId, ArrayList<MessageObject> messageList, String sequenceToken) {
        if(!UserPermissionsHandler_.getInstance_(context).isModuleApproved(childAppId))
            return;

        new AppsAdapter().updateSequenceToken(childAppId, sequenceToken);

        Module module = Module.locate(childAppId);
        if(module == null)
            return;

        for(MessageObject msg : messageList) {
            MessageOperationType opType = MessageOperationType.locate(msg.getOperationType());
            NotificationPriorityType priority = NotificationPriorityType.locate(msg.getPriority());

            module.getNotificationProcessor(context).process(msg.getMessageContent(), opType, priority);
        }

        EventBus.getDefault().post(new DrawerDataChangedEvent());
    }
}

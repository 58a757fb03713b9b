/*
 * Reports whether sending a message succeeded, hit a locked device, or failed.
 */
package com.solretia.fieldmobile.modulecommon.interfaces.modules;

public interface ISendResponseCallback<T> {
    void onResponseSent(T message);

    void onDeviceLocked(T message);

    void onFailure(T message, String error);
}

/*
 * Reports an operation's outcome as a result of type R or an error of type E.
 */
package com.solretia.fieldmobile.modulecommon.interfaces;

public interface IOperationCallback<R, E> {
    void onFinished(R result);

    void onError(E error);
}

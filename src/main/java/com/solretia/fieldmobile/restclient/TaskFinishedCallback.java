/*
 * Receives a request's decoded result together with its error text.
 */
package com.solretia.fieldmobile.restclient;

public interface TaskFinishedCallback<T> {
    void onFinished(T result, String errorMessage);
}

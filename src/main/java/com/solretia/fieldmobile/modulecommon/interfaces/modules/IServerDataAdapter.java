/*
 * Adds and deletes values of type T, each returning an int, and gets one.
 */
package com.solretia.fieldmobile.modulecommon.interfaces.modules;

public interface IServerDataAdapter<T> {
    int add(T data);

    int delete(T data);

    T get();
}

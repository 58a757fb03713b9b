/*
 * Stores a value of type T with save and returns one with provide.
 */
package com.solretia.fieldmobile.modulecommon.interfaces.modules;

public interface IDataHandler<T> {
    void save(T data);

    T provide();
}

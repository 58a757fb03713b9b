/*
 * Saves a value of type T and returns one by position.
 */
package com.solretia.fieldmobile.modulecommon.interfaces.modules;

public interface IDetailsDataHandler<T> {
    void save(T data);

    T provide(int position);
}

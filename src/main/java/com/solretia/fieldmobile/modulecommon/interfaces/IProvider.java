/*
 * Supplies a value of type T on each call to provide.
 */
package com.solretia.fieldmobile.modulecommon.interfaces;

public interface IProvider<T> {
    T provide();
}

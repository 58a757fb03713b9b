/*
 * Declares an empty marker interface with no methods.
 */
package com.solretia.fieldmobile.modulecommon.interfaces.main;

public interface IDataHandler {}

/*
 * A generic source that returns a value of type T on demand.
 */
package com.solretia.fieldmobile.childappworkorder.modules.details.data;

public interface WorkorderDataProvider<T>
{
	T provide();
}

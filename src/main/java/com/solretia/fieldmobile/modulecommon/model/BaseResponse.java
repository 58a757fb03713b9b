/*
 * Empty class with no fields, constructors or methods of its own.
 */
package com.solretia.fieldmobile.modulecommon.model;

public class BaseResponse {

}

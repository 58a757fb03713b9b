/*
 * Declares an empty helper class with no members.
 */
package com.solretia.fieldmobile.modulecommon.helpers;

public class ListHelper {
}

/*
 * Receives the currently checked groups as a list of strings.
 */
package com.solretia.fieldmobile.modulecommon.interfaces.modules;

import java.util.ArrayList;

public interface ISpinnerCustomView {

    void onCheckedGroupsChanged(ArrayList<String> checkedGroups);
}

/*
 * A serializable callback told which item navigation was started for.
 */
package com.solretia.fieldmobile.modulecommon.interfaces.modules;

import java.io.Serializable;

public interface INavigationStartedCallback extends Serializable {
    void onNavigationStarted(Object item);
}

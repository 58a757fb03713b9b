/*
 * Offers a static initializeContainer method whose body is empty, so calling it does nothing.
 */
package com.solretia.fieldmobile.dataaccess;

public class IOCInitializer {

    public static void initializeContainer() {
    }

}

/*
 * Abstract sink for server-reachability updates from request tasks. A subclass must set sInstance,
 * since getInstance simply returns it.
 */
package com.solretia.fieldmobile.restclient;

public abstract class ServicesConnectionStatus {

    protected static ServicesConnectionStatus sInstance;

    public abstract void setServerReachable(boolean serverReachable);

    public abstract void logOutUnauthorizedUser();

    public static ServicesConnectionStatus getInstance() {
        return sInstance;
    }
}

// Stand-in for Play services' ConnectionResult (see BUILD.md "Decisions").
package com.google.android.gms.common;

public class ConnectionResult {
    public static final int SUCCESS = 0;
}

// Stand-in for Firebase's InstanceIdResult (see BUILD.md "Decisions").
package com.google.firebase.iid;

public interface InstanceIdResult {
    String getToken();
}

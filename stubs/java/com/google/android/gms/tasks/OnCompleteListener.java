// Stand-in for Play services' OnCompleteListener (see BUILD.md "Decisions").
package com.google.android.gms.tasks;

import android.support.annotation.NonNull;

public interface OnCompleteListener<TResult> {
    void onComplete(@NonNull Task<TResult> task);
}

// Stand-in for Google Play services' Preconditions (com.google.android.gms.common.internal.Preconditions),
// which is not served from Maven Central: argument and thread checks that throw on failure.
package com.google.android.gms.common.internal;

import android.os.Looper;

public final class Preconditions {
    private Preconditions() {
    }

    /** Throws IllegalStateException with the message unless called on the main thread. */
    public static void checkMainThread(String errorMessage) {
        if (Looper.getMainLooper() != Looper.myLooper()) {
            throw new IllegalStateException(errorMessage);
        }
    }
}

// Stand-in for Google Play services (com.google.android.gms.common.ConnectionResult), which is not
// served from Maven Central: only the result code the app reads.
package com.google.android.gms.common;

public final class ConnectionResult {
    public static final int SUCCESS = 0;
    public static final int SERVICE_MISSING = 1;
}

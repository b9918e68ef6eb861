/*
 * Reports whether the app holds either coarse or fine location permission for its context.
 */
package es.zaltaren.sdk.internal;

import android.content.Context;

import androidx.core.content.ContextCompat;

public class PermissionsChecker {

    public final Context context;

    public PermissionsChecker(Context context) {
        this.context = context;
    }

    public boolean hasLocationPermission() {
        // 0 is PackageManager.PERMISSION_GRANTED, and either permission alone is enough.
        return (ContextCompat.checkSelfPermission(this.context, "android.permission.ACCESS_COARSE_LOCATION") == 0)
                || (ContextCompat.checkSelfPermission(this.context, "android.permission.ACCESS_FINE_LOCATION") == 0);
    }
}

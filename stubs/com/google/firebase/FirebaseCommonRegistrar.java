// Stand-in for Firebase Common (com.google.firebase.FirebaseCommonRegistrar), which is not served
// from Maven Central: the version extractor it registers for the app's target SDK, under the
// shrunk name b that the app's merged callbacks call.
package com.google.firebase;

import android.content.Context;
import android.content.pm.ApplicationInfo;

public final class FirebaseCommonRegistrar {

    private FirebaseCommonRegistrar() {}

    /** The target SDK version of the application, or "" when it has no application info. */
    public static String b(Context context) {
        ApplicationInfo info = context.getApplicationInfo();
        return info != null ? String.valueOf(info.targetSdkVersion) : "";
    }
}

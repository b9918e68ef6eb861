// Stand-in for Firebase Remote Config (com.google.firebase.remoteconfig.FirebaseRemoteConfig),
// which is not served from Maven Central: the step, under the shrunk name e that the app's merged
// callbacks call, that ends the storing of a set of default values once its container is stored.
package com.google.firebase.remoteconfig;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;
import com.google.firebase.remoteconfig.internal.ConfigContainer;

public final class FirebaseRemoteConfig {

    private FirebaseRemoteConfig() {}

    /** The stored container is not needed further: a Task that has finished with no value. */
    public static Task<Void> e(ConfigContainer storedContainer) {
        return Tasks.forResult(null);
    }
}

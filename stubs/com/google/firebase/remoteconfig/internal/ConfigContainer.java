// Stand-in for Firebase Remote Config (com.google.firebase.remoteconfig.internal.ConfigContainer),
// which is not served from Maven Central: one set of config values as the config caches hold it.
// The app's code only passes it on.
package com.google.firebase.remoteconfig.internal;

public final class ConfigContainer {
}

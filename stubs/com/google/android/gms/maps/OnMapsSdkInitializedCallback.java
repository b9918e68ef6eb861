// Stand-in for Google Play services Maps' OnMapsSdkInitializedCallback
// (com.google.android.gms.maps.OnMapsSdkInitializedCallback), which is not served from Maven
// Central: hears which renderer MapsInitializer readied.
package com.google.android.gms.maps;

public interface OnMapsSdkInitializedCallback {
    void onMapsSdkInitialized(MapsInitializer.Renderer renderer);
}

// Stand-in for Google Play services Maps' MapsInitializer (com.google.android.gms.maps.MapsInitializer),
// which is not served from Maven Central: readies the Maps SDK once per process and picks its
// renderer. The stand-in needs no service, so it always succeeds; the first preferred renderer is
// kept for the life of the process, as the real SDK does, and the callback hears it.
package com.google.android.gms.maps;

import android.content.Context;

import com.google.android.gms.common.ConnectionResult;

public final class MapsInitializer {
    /** The map renderers; LATEST is the newer one, LEGACY the older. */
    public enum Renderer {
        LEGACY,
        LATEST
    }

    private static Renderer renderer;

    private MapsInitializer() {
    }

    /**
     * Readies the SDK with the preferred renderer (LATEST when none is given), unless it is ready
     * already; the callback, if any, hears the renderer in use.
     */
    public static synchronized int initialize(Context context, Renderer preferredRenderer,
            OnMapsSdkInitializedCallback callback) {
        if (context == null) {
            throw new NullPointerException("Context is null");
        }
        if (renderer == null) {
            renderer = preferredRenderer == null ? Renderer.LATEST : preferredRenderer;
        }
        if (callback != null) {
            callback.onMapsSdkInitialized(renderer);
        }
        return ConnectionResult.SUCCESS;
    }
}

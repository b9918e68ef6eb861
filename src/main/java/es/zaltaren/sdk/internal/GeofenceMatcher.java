package es.zaltaren.sdk.internal;

import spatial.SpatialContainer;

public final class GeofenceMatcher {
    public static final Companion Companion = new Companion();
    /**
     * Each matcher holds its own SpatialContainer, created with the instance.
     */
    public final SpatialContainer container = new SpatialContainer();

    public static final class Companion {
    }
}

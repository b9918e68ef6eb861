/*
 * Holds a JTS GeometryFactory per instance and an empty Companion singleton, with no behaviour of
 * its own.
 */
package es.zaltaren.sdk.internal;

import org.locationtech.jts.geom.GeometryFactory;

public final class GeofenceMatcher {
    public static final Companion Companion = new Companion();
    public final GeometryFactory container = new GeometryFactory();

    public static final class Companion {
    }
}

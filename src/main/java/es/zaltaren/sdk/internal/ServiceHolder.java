/*
 * Holds a PositionMarker taken from LoaderHolder.getInstance with a null DiskRepository at
 * construction.
 */
package es.zaltaren.sdk.internal;

public class ServiceHolder {
    public final PositionMarker service = LoaderHolder.getInstance((DiskRepository) null);
}

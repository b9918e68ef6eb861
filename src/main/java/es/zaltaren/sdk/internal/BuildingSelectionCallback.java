/*
 * Marker that keeps the IndoorOutdoorPositioner it was created with.
 */
package es.zaltaren.sdk.internal;

public class BuildingSelectionCallback implements Marker {
    public final IndoorOutdoorPositioner source;

    public BuildingSelectionCallback(IndoorOutdoorPositioner impl) {
        this.source = impl;
    }
}

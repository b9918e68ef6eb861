/*
 * Holds one WayfindingSession; a null argument throws before the field is set.
 */
package es.zaltaren.sdk.internal;

public final class MapViewControllerHolder
{

    public final WayfindingSession mapViewController;

    public MapViewControllerHolder(WayfindingSession mapViewControllerImpl)
    {
        kotlin.jvm.internal.Intrinsics.checkNotNullParameter(
                mapViewControllerImpl,
                "mapViewControllerImpl"
        );
        mapViewController = mapViewControllerImpl;
    }

}

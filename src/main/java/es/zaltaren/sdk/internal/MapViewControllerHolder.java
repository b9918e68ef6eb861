package es.zaltaren.sdk.internal;

/**
 * Holds a WayfindingSession that cannot be null.
 */
public final class MapViewControllerHolder
{

    public final WayfindingSession mapViewController;

    public MapViewControllerHolder(WayfindingSession mapViewControllerImpl)
    {
        Checks.Assertions.checkNotNull(
                mapViewControllerImpl,
                "mapViewControllerImpl"
        );
        mapViewController = mapViewControllerImpl;
    }

}

/*
 * Keeps one process-wide LoaderHolder wrapping a ModelLoader, created lazily by getInstance.
 * getInstance also swaps in a given disk repository, and setCallback passes a location listener to
 * the loader.
 */
package es.zaltaren.sdk.internal;

import es.zaltaren.sdk.location.LocationListener;

public class LoaderHolder implements PositionMarker {
    public static LoaderHolder instance;
    public PositionMarker.MarkerCallback markerCallback;
    public String tag;
    public boolean initialized;
    public boolean active;
    public ModelLoader modelLoader;

    public LoaderHolder(ModelLoader modelLoader) {
        this.tag = "og";
        this.initialized = false;
        this.active = false;
        this.modelLoader = modelLoader;
    }

    public static LoaderHolder getInstance(DiskRepository diskRepository) {
        if (instance == null) {
            instance = new LoaderHolder(new ModelLoader());
        }
        // A null repository keeps the loader's current one, so callers can fetch the instance
        // without resetting it.
        if (diskRepository != null) {
            instance.modelLoader.diskRepository = diskRepository;
        }
        return instance;
    }

    public void setCallback(LocationListener locationListener) {
        this.modelLoader.locationListener = locationListener;
    }
}

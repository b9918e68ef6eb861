/*
 * Pairs a native core with the settings it works from. The core is built in the constructor with
 * this loader, before the owner fills in the dispatcher and base directory.
 */
package es.zaltaren.sdk.internal;

import es.zaltaren.sdk.location.LocationListener;
import es.zaltaren.sdk.v1.provider.inphone.NativeCore;

import java.io.File;

/**
 * Owns the native positioning core: the models it loads live under {@link #baseDir}, and the
 * poses the core computes are handed to {@link #dispatcher}.
 */
public class ModelLoader {

    public DiskRepository diskRepository;
    public LocationListener locationListener;
    public LocationDispatcher dispatcher;
    public File baseDir;
    public final NativeCore engine;

    public ModelLoader() {
        this.engine = new NativeCore(this);
    }
}

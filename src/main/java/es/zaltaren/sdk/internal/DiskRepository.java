/*
 * Builds directories under the cache directory of a BuildingCacheManager for building models,
 * building folders and temporary files. Each method casts context to BuildingCacheManager, calls
 * checkInitialized first, and passes a path relative to cacheDir to FileUtils2.ensureDirectory.
 * The context must therefore be a BuildingCacheManager, or the cast throws ClassCastException.
 */
package es.zaltaren.sdk.internal;

import java.io.File;

/**
 * Resolves the cache locations of building models and temporary files.
 */
public final class DiskRepository {

    public DiskRepository(MarkerInterface context) {
        this.context = context;
    }

    public MarkerInterface context;



    /**
     * For building id "b1" this resolves cacheDir/buildings/b1/model.
     */
    public File getBuildingModelFile(String buildingIdentifier) {
        BuildingCacheManager cm = (BuildingCacheManager)this.context;
        cm.checkInitialized();
        String subpath = "buildings/" + buildingIdentifier + "/model";
        return FileUtils2.ensureDirectory(cm.cacheDir, subpath);
    }



    /**
     * The folder of one building under cacheDir, e.g. buildings/b1 for building id "b1".
     */
    public File getBuildingDirectory(String buildingIdentifier) {
        BuildingCacheManager cm = (BuildingCacheManager)this.context;
        cm.checkInitialized();
        return FileUtils2.ensureDirectory(cm.cacheDir, "buildings/" + buildingIdentifier);
    }

    /**
     * The given path sits under the tmp folder, e.g. "x.zip" resolves cacheDir/tmp/x.zip as a
     * directory.
     */
    public File getTmpFile(String path) {
        BuildingCacheManager cm = (BuildingCacheManager)this.context;
        cm.checkInitialized();
        String subpath = "tmp/" + path;
        return FileUtils2.ensureDirectory(cm.cacheDir, subpath);
    }

    public File getTmpDir() {
        BuildingCacheManager cm = (BuildingCacheManager)this.context;
        cm.checkInitialized();
        String path = "tmp";
        return FileUtils2.ensureDirectory(cm.cacheDir, path);
    }
}

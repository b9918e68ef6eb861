/*
 * Manages the SDK's on-disk caches. initialize works out hashes of the dashboard URL and the user,
 * stores them in static fields of PoiCategory2, resolves the cache directory, removes a legacy
 * cache folder, and opens two FileCache stores: one on the cache root and one on its "images"
 * subfolder. Every building has its own subtree under "buildings/<id>/", which clearBuilding and
 * getBuildingImages use. The building methods call checkInitialized, so initialize has to run
 * before them.
 */
package es.zaltaren.sdk.internal;

import android.content.Context;

import java.io.File;
import java.io.InputStream;

public class BuildingCacheManager implements Clearable {

    public Context context;
    /**
     * Opened by initialize on the cache root. It is null until initialize has run.
     */
    public CacheStore<InputStream> buildingCache;
    /**
     * Opened by initialize on the "images" subfolder of the cache root.
     */
    public CacheStore<InputStream> imageCache;
    /**
     * Set only at the end of initialize, so checkInitialized passes only after both stores exist.
     */
    public boolean initialized = false;
    public File cacheDir;

    public BuildingCacheManager(Context context) {
        this.context = context;
    }

    /**
     * Stores three hashes in static fields that other code reads: the dashboard URL, the user, and
     * "<url>/<user>". Each new call overwrites all three and opens new store instances.
     */
    public synchronized void initialize(String user) {
        String dashboardUrl = ApiEndpoints.DASHBOARD.buildPath();
        PoiCategory2.dashboardHash = SdkUtils.sha256(dashboardUrl);
        PoiCategory2.userHash = SdkUtils.sha256(user);
        PoiCategory2.dashboardUserHash = SdkUtils.sha256(dashboardUrl + "/" + user);

        this.cacheDir = FileUtils.getAppDir(this.context, ZaltarenUtils.getCachePath());

        // The legacy cleanup runs before the new root is created.
        cleanOldCacheData();

        // Create the cache dir if it does not exist yet.
        if (!cacheDir.isDirectory()) {
            FileUtils2.mkdirsQuietly(this.cacheDir);
        }
        buildingCache = new FileCache<>(this.cacheDir, new StreamOpener());

        synchronized (this) {
            File imagesCacheDir = new File(this.cacheDir, "images");
            imageCache = new FileCache<>(imagesCacheDir, new StreamOpener());
        }
        this.initialized = true;
    }

    // Removes the legacy cache folder when it still holds hash-named entries.
    private void cleanOldCacheData(){
        File oldCache = new File(String.format("%s/%s/%s", "situmsdk", "data", "cache"));

        File[] cacheEntries = oldCache.listFiles();
        if (oldCache.exists() && cacheEntries != null) {
            for (File file : cacheEntries) {
                if (file.getName().matches("^[a-fA-F0-9]{40}$")) {
                    FileUtils2.deleteRecursively(oldCache);
                }
            }
        }
    }

    /**
     * Throws IllegalStateException until initialize has finished.
     */
    public final void checkInitialized() {
        if (!initialized) {
            throw new IllegalStateException("Cache manager not initialized");
        }
    }

    @Override
    public synchronized void clear() {
        FileUtils2.deleteRecursively(this.cacheDir);
        FileUtils2.mkdirsQuietly(this.cacheDir);
    }

    /**
     * Removes the "buildings/<id>/" subtree when it exists. Other buildings' folders are not
     * touched.
     */
    public void clearBuilding(String buildingIdentifier) {
        checkInitialized();
        File buildingCacheDir = FileUtils2.ensureDirectory(this.cacheDir, "buildings/" + buildingIdentifier +
                "/");
        if (buildingCacheDir.exists()) {
            FileUtils2.deleteRecursively(buildingCacheDir);
        }
    }

    /**
     * Each call returns a new FileCache rooted at "buildings/<id>/images" under the cache
     * directory.
     */
    public CacheStore<InputStream> getBuildingImages(String buildingIdentifier) {
        checkInitialized();
        File buildingFolder = FileUtils2.ensureDirectory(cacheDir, "buildings/" + buildingIdentifier + "/images");
        return new FileCache<>(buildingFolder, new StreamOpener());
    }


}

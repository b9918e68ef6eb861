/*
 * Registers itself on the cache held as the disk repository's context when it is constructed, so a
 * cache clear reaches clear(). clear() then empties the data manager's downloaded versions.
 */
package es.zaltaren.sdk.internal;

import es.zaltaren.sdk.v1.ZaltarenDataManager;

/**
 * Listens to the cache behind the disk repository: when the cache is cleared, the installed
 * building models are gone, so the data manager forgets their versions and downloads them again.
 */
public final class RepositoryListener implements Clearable {

    public final DiskRepository diskRepository;

    /**
     * The repository's context must be a ClearableCache; otherwise the cast throws
     * ClassCastException and construction fails before registering.
     */
    public RepositoryListener(DiskRepository diskRepository) {
        this.diskRepository = diskRepository;
        ((ClearableCache) diskRepository.context).listeners.add(this);
    }

    @Override
    public void clear() {
        ZaltarenDataManager.getZaltarenDataManager().downloadedVersions.clear();
    }
}

/*
 * Thin holder of the DiskRepository that model file lookups go through; it keeps no state of its
 * own.
 */
package es.zaltaren.sdk.internal;

/**
 * Locates the files of downloaded building models (model and summary) through the disk
 * repository.
 */
public final class BuildingModelFileStore {

    public final DiskRepository diskRepository;

    public BuildingModelFileStore(DiskRepository diskRepository) {
        this.diskRepository = diskRepository;
    }
}

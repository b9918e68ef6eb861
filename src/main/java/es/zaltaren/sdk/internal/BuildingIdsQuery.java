/*
 * Directory filter used when listing building folders. Plain files in the buildings folder are
 * skipped, and every subfolder is accepted whatever its name.
 */
package es.zaltaren.sdk.internal;

import java.io.File;
import java.io.FilenameFilter;

/**
 * Accepts the entries of the buildings folder that are building folders (named by building id).
 */
public final class BuildingIdsQuery implements FilenameFilter {

    public final DiskRepository diskRepository;

    public BuildingIdsQuery(DiskRepository diskRepository) {
        this.diskRepository = diskRepository;
    }

    @Override
    public boolean accept(File dir, String name) {
        return new File(dir, name).isDirectory();
    }
}

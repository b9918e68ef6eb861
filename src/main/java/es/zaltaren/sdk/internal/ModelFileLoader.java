/*
 * Works through a list of cached model files one at a time. It derives a building id from the name
 * of the first file. If a building in the list has that id, it asks the downloader to download
 * that model into the file, with a FileDeleteHandler as callback. Files whose id matches no
 * building are removed from the caller's list, and the next file is tried recursively. An empty
 * building list or file list ends the walk.
 */
package es.zaltaren.sdk.internal;

import java.util.Iterator;
import java.util.List;

public class ModelFileLoader {
    public static final String TAG = "i7";
    public final BuildingDownloader downloader;

    public ModelFileLoader(BuildingDownloader downloader) {
        this.downloader = downloader;
    }

    public void loadFiles(List<Building2> buildings, List<FileHolder> cachedFiles) {
        if (buildings.isEmpty()) {
            return;
        }
        if (cachedFiles.isEmpty()) {
            return;
        }
        FileHolder cachedFileHolder = cachedFiles.get(0);
        // The building id is the first part of the file name, or the fifth when the name starts with "_"
        String[] split = cachedFileHolder.file.getName().split("_");
        String buildingID;
        if (cachedFileHolder.file.getName().startsWith("_")) {
            // Splitting keeps the empty part before a leading "_". For example, "_a_b_c_123_x"
            // gives ["", "a", "b", "c", "123", "x"], so index 4 is "123". Fewer than five parts
            // throws ArrayIndexOutOfBoundsException.
            buildingID = split[4];
        } else {
            buildingID = split[0];
        }
        if (buildingID == null) {
            return;
        }
        boolean found = false;
        Iterator<Building2> iterator = buildings.iterator();
        while (true) {
            if (!iterator.hasNext()) {
                break;
            }
            Building2 building = iterator.next();
            if (building.getIdentifier().equals(buildingID)) {
                found = true;
                break;
            }
        }
        if (!found) {
            // This mutates the caller's list. Recursion depth grows with the number of consecutive
            // unmatched files.
            cachedFiles.remove(0);
            loadFiles(buildings, cachedFiles);
        } else {
            // The handler receives this loader, the current file and both lists.
            FileDeleteHandler downloadBuildingModelCallback = new FileDeleteHandler(this, cachedFileHolder, cachedFiles, buildings);
            this.downloader.downloadModel(buildingID, cachedFileHolder.file, downloadBuildingModelCallback);
        }
    }
}

/*
 * Runs one model load for a LoaderHolder. When the request carries an archive, it resolves the
 * archive's directory, reads floor names from floorInfo.txt, sorts them numerically and stores one
 * absolute path per floor on the request before calling the engine. After the engine returns, it
 * clears the holder's loading flag, then either stops the engine for a cancelled load or reports
 * completion to the holder's callback.
 */
package es.zaltaren.sdk.internal;

import java.io.File;
import java.io.FileNotFoundException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Scanner;

public class ModelLoadTask implements Runnable {
    public final LoaderHolder owner;
    public final ParcelableRoute modelRequest;

    public ModelLoadTask(LoaderHolder owner, ParcelableRoute modelRequest) {
        this.owner = owner;
        this.modelRequest = modelRequest;
    }

    @Override
    public void run() {
        ModelLoader modelLoader = owner.modelLoader;
        ParcelableRoute request = modelRequest;
        // The engine receives the mode as a character: '1' for the second mode, '0' otherwise
        char mode = request.mode.ordinal() == 1 ? '1' : '0';
        ModelArchive archive = request.archive;
        if (archive != null) {
            ModelDirectory modelDirectory = new ModelDirectory(archive, modelLoader.baseDir);
            String absolutePath = modelDirectory.directory.getAbsolutePath();
            List<String> floorNames = new ArrayList<>();
            // A missing floorInfo.txt, or one that cannot be opened, leaves floorNames empty, so
            // floorPaths becomes a zero-length array.
            File file = new File(modelDirectory.directory, "floorInfo.txt");
            if (file.exists()) {
                try {
                    Scanner scanner = new Scanner(file).useDelimiter("\\n");
                    while (scanner.hasNext()) {
                        String[] parts = scanner.nextLine().split(":");
                        for (int i = 0; i < parts.length; i++) {
                            String part = parts[i];
                        }
                        // Only lines with exactly two colon-separated parts count, and the part
                        // before the colon is the floor name; "3:Lobby" yields "3", while "3" or
                        // "3:a:b" is skipped.
                        if (parts.length == 2) {
                            floorNames.add(parts[0]);
                        }
                    }
                } catch (FileNotFoundException e) {
                    e.printStackTrace();
                }
            }
            String[] floorPaths = new String[floorNames.size()];
            List<Integer> floorNumbers = new ArrayList<>();
            for (String floorName : floorNames) {
                // Floor names must be integers; a non-numeric name throws NumberFormatException
                // out of run.
                floorNumbers.add(Integer.valueOf(floorName));
            }
            // Sorting numbers instead of strings orders "10", "2", "1" as 1, 2, 10 rather than 1,
            // 10, 2; the rebuilt names also drop leading zeros, so "01" becomes "1" in the path.
            Collections.sort(floorNumbers);
            List<String> sortedFloorNames = new ArrayList<>();
            for (Integer floorNumber : floorNumbers) {
                sortedFloorNames.add(String.valueOf(floorNumber));
            }
            for (int i = 0; i < sortedFloorNames.size(); i++) {
                floorPaths[i] = absolutePath + "/" + sortedFloorNames.get(i);
            }
            request.floorPaths = floorPaths;
        }
        // Without an archive, floorPaths is whatever the request already held.
        modelLoader.engine.load(request.model, request.floorPaths, mode);
        // loading is cleared before the cancel check; a load that was not cancelled needs a
        // non-null callback.
        owner.loading = false;
        if (owner.cancelled) {
            owner.modelLoader.engine.stop();
            owner.callback = null;
            owner.cancelled = false;
        } else {
            owner.callback.onLoadFinished();
        }
        RemoteConfigLogger.logEvent("Finish processing model - " + modelRequest.label, "time_measurement");
    }
}

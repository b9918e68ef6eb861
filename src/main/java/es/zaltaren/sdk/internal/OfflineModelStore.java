/*
 * Reads, saves and removes one building's offline model files. The constructor resolves the model,
 * zip and backup directories once from a DiskRepository, and every method works on those fixed
 * paths. readThresholds parses outdoor-thresholds.json into OutdoorOptions, readModelUpdatedDate
 * reads a number from generation.txt, removeModel deletes either the model or the backup
 * directory, and saveZip writes bytes to a zip named after the building's fileName.
 */
package es.zaltaren.sdk.internal;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.IOException;
import java.io.Reader;

import org.json.JSONException;
import org.json.JSONObject;

public class OfflineModelStore {

    public final Building3 building;
    public final File modelDir;
    public final File zipDir;
    public final File backupDir;

    public OfflineModelStore(Building3 building, DiskRepository diskRepository) {
        this.building = building;
        this.modelDir = diskRepository.getModelDir(building.getIdentifier());
        this.zipDir = diskRepository.getZipDir();
        this.backupDir = diskRepository.getBackupDir(building.getIdentifier());
    }

    public OutdoorOptions readThresholds() throws IOException, JSONException {
        File file = new File(modelDir, "outdoor-thresholds.json");
        // A missing file throws a bare IOException, but a read error after opening does not
        // propagate.
        if (!file.exists())
            throw new IOException();

        char[] buf = new char[4096];
        int read;
        StringBuilder sb = new StringBuilder();
        try {
            Reader reader = new FileReader(file);
            try {
                // read returns -1 at end of file, which ends the loop. Text read before a failure
                // is kept, and that partial text then goes to the JSON parser.
                while ((read = reader.read(buf)) > 0) {
                    sb.append(buf, 0, read);
                }
            } finally {
                reader.close();
            }
        } catch (IOException e) {
            // keeps whatever was read before the error
        }
        String text = sb.toString();
        JSONObject root = new JSONObject(text);
        // Both thresholds are required, and a missing key throws JSONException out of the method.
        float thresholdWiFi = (float) root.getDouble("ThresholdWifi");
        float thresholdGPS = (float) root.getDouble("ThresholdGPS");
        // The confusion matrix is optional. If the object or any of its four entries is missing,
        // DEFAULT_CONFUSION_MATRIX is used. Rows are In and Out, and columns are In and Out.
        try {
            JSONObject matrix = root.getJSONObject("ConfusionMatrix");
            float[][] confusionMatrix = new float[][]{
                    {(float) matrix.getDouble("In-In"), (float) matrix.getDouble("In-Out")},
                    {(float) matrix.getDouble("Out-In"), (float) matrix.getDouble("Out-Out")}
            };
            // The constructor takes GPS first and WiFi last.
            return new OutdoorOptions(thresholdGPS, confusionMatrix, thresholdWiFi);
        } catch (JSONException e) {
            return new OutdoorOptions(thresholdGPS, OutdoorOptions.DEFAULT_CONFUSION_MATRIX, thresholdWiFi);
        }
    }

    public long readModelUpdatedDate() {
        EventTelemetry.logEvent("Thread readModelUpdatedDate: " + Thread.currentThread().getName(),"thread_info");
        String pathFile = String.format("%s/generation.txt", modelDir.getAbsolutePath());
        File file = new File(pathFile);
        // Returns 0 when the file is missing. It also returns 0 when the first line is absent or
        // not a number, or the read fails. For example, a first line of "42" returns 42.
        if (!file.exists()) {
            return 0;
        }
        try (BufferedReader reader = new BufferedReader(new FileReader(file))) {
            return Long.parseLong(reader.readLine());
        } catch (NumberFormatException | IOException e) {

            return 0;
        }
    }

    public void removeModel(boolean backup) {
        boolean removeBackup = backup;
        // true removes the backup directory, and false removes the live model directory.
        File dirToRemove = (removeBackup) ? backupDir : modelDir;
        dirToRemove.getPath();
        dirToRemove.getAbsolutePath();
        EventTelemetry.logEvent("Thread removeModelOfBuilding: " + Thread.currentThread().getName(),"thread_info");
        if (dirToRemove.exists()) {
            FileUtils.printTree(dirToRemove,0);
            dirToRemove.getAbsolutePath();
            FileUtils.deleteRecursively(dirToRemove);
            // The directory itself is deleted after FileUtils.deleteRecursively has run on it.
            dirToRemove.delete();
        }
    }

    public boolean saveZip(byte[] data) {
        File f = new File(zipDir, building.fileName + ".zip");
        // Returns whatever FileUtils.writeBytes reports for the write.
        return FileUtils.writeBytes(f, data);

    }


}

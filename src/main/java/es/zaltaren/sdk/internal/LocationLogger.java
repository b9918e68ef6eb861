/*
 * Writes nothing until handleNewFile sets a target file. After that, each location opens the file
 * in append mode, writes one record and closes the file. Both methods lock the logger, so
 * switching files never interleaves with a write. The directory is resolved once, in the
 * constructor.
 */
package es.zaltaren.sdk.internal;

import android.content.Context;

import es.zaltaren.sdk.model.location.Location;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * Keeps a log of the locations of each positioning session: the dispatcher writes the session
 * header into a new file of the directory, then every location is appended to it as a delimited
 * LocationProto2.
 */
public class LocationLogger {

    public final Context context;
    public final String filePrefix = "locations";
    public final File directory;
    public File currentFile;

    public LocationLogger(Context context) {
        this.context = context;
        this.directory = FileUtils.getAppDir(context, "logs/locations");
    }

    /**
     * Later locations go to the file just started.
     */
    public synchronized void handleNewFile(File file) {
        currentFile = file;
    }

    public synchronized void onLocationChanged(Location location) {
        // Locations that arrive before the first session file is set are dropped, not buffered.
        if (currentFile == null) {
            return;
        }
        // Coordinates and bearing are narrowed to float. Near 40 degrees of latitude a float step
        // is about 4e-6 degrees, so finer digits are lost.
        LocationProto2 message = LocationProto2.newBuilder()
                .setTimestamp(location.getTime())
                .setLatitude((float) location.getCoordinate().getLatitude())
                .setLongitude((float) location.getCoordinate().getLongitude())
                .setAccuracy(location.getAccuracy())
                .setBearing((float) location.getBearing().degrees())
                .build();
        // Append mode keeps the earlier records. writeDelimitedTo puts each message's varint
        // length before it, so a reader can split the stream with parseDelimitedFrom.
        try (FileOutputStream outputStream = new FileOutputStream(currentFile, true)) {
            message.writeDelimitedTo(outputStream);
        } catch (IOException ignored) {
            // A failed write only loses that entry of the log.
        }
    }
}

/*
 * Formats sensor samples as comma-separated lines and appends them to a file in batches. logSample
 * builds a line only when enabled, append queues it under the object lock, and once a second has
 * passed since the last flush the queue is swapped out and written by writeToFile.
 */
package es.zaltaren.sdk.internal;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public class FileLogger {

    private static final long INTERVAL_FLUSH_MS = 1000;
    public File file;
    public long lastFlushTime;
    public boolean enabled;
    public List<String> pending = new ArrayList<>();

    public final synchronized void append(final String line) {
        pending.add(line);
        long now = System.currentTimeMillis();
        // Queued lines stay pending until a later call arrives a full interval after the last
        // flush; nothing flushes them on a timer.
        if (now - lastFlushTime < INTERVAL_FLUSH_MS) {
            return;
        }
        lastFlushTime = now;
        List<String> tmp = pending;
        pending = new ArrayList<>();
        writeToFile(tmp);
    }

    public void logSample(String sensor, float accuracy, float[] values, long timestamp) {
        if (!enabled) {
            return;
        }
        // E.g. timestamp 5, sensor "acc", accuracy 3 and values {1, 2} give "5,acc,3.0,1.0,2.0".
        String line = Long.toString(timestamp).concat(",").concat(sensor).concat(",").concat(Float.toString(accuracy));
        for (float value : values) {
            line = line + "," + Float.toString(value);
        }
        line += "\n";
        append(line);
    }

    public final void writeToFile(List<String> lines) {
        if (lastFlushTime == 0 || file == null) {
            return;
        }
        try {
            FileOutputStream out = new FileOutputStream(file, true);
            for (String line : lines) {
                out.write(line.getBytes());
            }
            out.close();
        } catch (IOException e) {
            e.getMessage();
        }
    }
}

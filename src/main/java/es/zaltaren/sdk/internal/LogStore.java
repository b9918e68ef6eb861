/*
 * Each append resolves the directory and the day's file again, opens the file in append mode,
 * writes one line formatted by LogFormatter and closes it. A new day simply gets a new file name,
 * with no rollover step. append is synchronized, so lines written through one LogStore do not
 * interleave.
 */
package es.zaltaren.sdk.internal;

import android.content.Context;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.io.Writer;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Keeps the SDK log as text files in the app's "logs" folder, one file per day
 * (log_yyyyMMdd.txt), the folder that LogUploader.uploadLogs sends to the server.
 */
public final class LogStore {

    public final Context context;
    public final LogFormatter formatter;

    public LogStore(Context context, LogFormatter formatter) {
        this.context = context;
        this.formatter = formatter;
    }

    public File getDirectory() {
        return FileUtils.getAppDir(context, "logs");
    }

    public String fileNameFor(long timestamp) {
        // Uses the default time zone, like LogFormatter, so a line's file name and its printed
        // date agree.
        return "log_" + new SimpleDateFormat("yyyyMMdd", Locale.ENGLISH).format(new Date(timestamp)) + ".txt";
    }

    /**
     * Appends one formatted line to the file of the day of the timestamp. Write errors are
     * ignored, so logging never breaks the caller.
     */
    public synchronized void append(long timestamp, String tag, String message) {
        File file = new File(getDirectory(), fileNameFor(timestamp));
        // The append flag creates the file on the first write of a day and otherwise adds to its
        // end.
        try (Writer writer = new FileWriter(file, true)) {
            writer.write(formatter.format(timestamp, tag, message));
            writer.write("\n");
        } catch (IOException e) {
            // Ignored
        }
    }
}

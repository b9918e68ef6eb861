package es.zaltaren.sdk.internal;

import android.content.Context;
import android.os.Handler;

import com.google.protobuf.MessageLite;

import es.zaltaren.sdk.location.LocationRequest;
import es.zaltaren.sdk.v1.messages.Messages;
import es.zaltaren.sdk.v1.messages.Responses;


import java.io.DataOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Extends a {@link LogUploader}. Writes Zaltaren messages and responses to proto files and
 * periodically rotates them, zipping the finished files.
 */
public class RotatingProtoLogger extends LogUploader {

    /**
     * Interval after the file will be rotated.  15' by default
     */
    public int rotationIntervalMillis = 15 * 60 * 1000;
    public final long appVersion;
    public String appName;
    public String sessionTag;
    public Date startDate;
    public long sessionIdentifier;

    /**
     * Context used to build the session metadata and to upload the logs.
     */
    public final Context context;
    /**
     * Location request written in the first message of each file.
     */
    public LocationRequest locationRequest;

    /**
     * Message written after the first message of each new file
     */
    public Messages.ZaltarenMessage pendingMessage;
    public final Handler handler;

    public FileOutputStream protoFileStream;
    public DataOutputStream locationFileStream;

    /**
     * Directories.
     */
    public File tempDirectory;
    public File zipDirectory;

    public boolean recording;
    public File protoFile;
    public File locationFile;
    public int fileCounter;

    /**
     * Runs on the handler thread, rotates the files and reschedules itself, so rotation continues
     * until the callbacks are removed from the handler.
     */
    public Runnable rotationTask = new Runnable() {
        public void run() {
            // Closes the current files, opens new ones and zips the finished ones.
            RotatingProtoLogger.this.closeFilesAndRename();

            uploadLogs(context);
            handler.postDelayed(rotationTask, rotationIntervalMillis);
        }
    };

    /**
     * Required contructor
     *
     * @param context         Context reference.
     * @param appName         Name of current application
     * @param zipDirectory    Directory for generated files
     * @param tempDirectory   Temporary directory for files before finishing them
     */
    public RotatingProtoLogger(Context context,
                               String appName,
                               File zipDirectory,
                               File tempDirectory) {
        super();
        this.context = context;
        this.appName = appName;
        this.appVersion = SdkUtils.getDeviceId(context);
        this.zipDirectory = zipDirectory;
        this.tempDirectory = tempDirectory;
        // A Handler created with no arguments binds to the Looper of the calling thread, so the
        // constructor must run on a thread that has one.
        handler = new Handler();
    }

    /**
     * Create the file suffix string. Format: _<appVersion>_<sessionIdentifier>_<current_date>_<appName>_<counter>.
     *
     * @return file suffix
     */
    public String buildFileSuffix(int fileCounter) {
        Date currentDate = new Date();
        String format = new SimpleDateFormat("yyyyMMdd-HHmmss", Locale.ENGLISH).format(currentDate);
        return String.format(Locale.ENGLISH, "_%s_%s_%s_%s_%05d",
                appVersion, sessionIdentifier, format, appName, fileCounter);
    }

    /**
     * Writes a new message to the log file.
     *
     * @param message message to write to the appropriate file.
     */
    public void writeMessage(MessageLite message,
                             OutputStream outputStream) {
        // The identifier is set from the message's hashCode before the recording check, so it is
        // derived from the message content without the identifier.
        if (message instanceof Messages.ZaltarenMessage) {
            long messageIdentifier = ((long) message.hashCode());
            Messages.ZaltarenMessage.Builder builder = ((Messages.ZaltarenMessage) message).toBuilder();
            Messages.ZaltarenMessage value = builder.setIdentifier(messageIdentifier).build();
            message = value;
        }

        if (message instanceof Responses.Response) {
            long messageIdentifier = ((long) message.hashCode());
            Responses.Response.Builder builder = ((Responses.Response) message).toBuilder();
            message = builder.setIdentifier(messageIdentifier).build();
        }

        // While not recording, messages are dropped silently, even though the identifier has
        // already been stamped on them.
        if (!recording) {
            return;
        }

        try {
            message.writeDelimitedTo(outputStream);
        } catch (IOException e) {
            // Write errors are ignored
        }
    }

    @Override
    public synchronized void writeZaltarenMessage(Messages.ZaltarenMessage zaltarenMessage) {
        zaltarenMessage.getTimestamp();
        zaltarenMessage.getSubmessageCase();
        zaltarenMessage.toString().replace("\n", " ").replaceAll("\\s+", " ");

        writeMessage(zaltarenMessage, protoFileStream);
    }

    @Override
    public synchronized void writeResponse(Responses.Response response) {
        response.getResponseSubmessageCase();
        response.getTimestamp();

        writeMessage(response, locationFileStream);
    }

    /**
     * Zips the files into <logName>.zip in the zip directory. Deletes the original files.
     *
     * @param filepaths files that will be added to the zipped file.
     * @param logName   Name of the log output file.
     */
    public void zipAndDeleteFiles(File[] filepaths, String logName) {
        File zipFile = new File(zipDirectory, logName + ".zip");

        for (File filepath : filepaths) {
        }

        try {
            ZipUtils.zipFiles(filepaths, zipFile);
            for (File filepath : filepaths) {
                filepath.delete();
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * Open binary output files and write the first metadata message.
     */
    public void openLogFiles() {
        // Each call to buildFileSuffix reads the clock separately, so the two file names may
        // differ in their timestamp.
        String protoSuffix = buildFileSuffix(fileCounter) + ".proto.sim";
        String locationSuffix = buildFileSuffix(fileCounter) + "_loc.proto.sim";
        try {
            protoFile = new File(tempDirectory, protoSuffix);
            locationFile = new File(tempDirectory, locationSuffix);
            // Opened in append mode. If opening fails, the stream fields keep their previous
            // values and later writes go to those streams.
            protoFileStream = new FileOutputStream(protoFile, true);
            locationFileStream = new DataOutputStream(new FileOutputStream(locationFile, true));
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        }

        Messages.ZaltarenMessage md = ZaltarenUtils.buildLocationMessage(this.context, this.locationRequest, this.sessionIdentifier, this.sessionTag, this.startDate);
        writeMessage(md, protoFileStream);

        // The pending message is repeated at the start of every new file so each file can be read
        // on its own.
        if(this.pendingMessage != null) {
            writeMessage(this.pendingMessage, this.protoFileStream);
        }
    }

    /**
     * The counter is captured before it is incremented, so the zip is named after the files it
     * contains. Example: files numbered 00003 are zipped under suffix _00003 while the new files
     * are numbered 00004.
     */
    private synchronized void closeFilesAndRename() {
        int counter = fileCounter;
        File finishedProtoFile, finishedLocationFile;
        finishedProtoFile = protoFile;
        finishedLocationFile = locationFile;

        fileCounter++;

        // Streams are closed only while recording. Otherwise the old streams are simply replaced
        // by the ones openLogFiles creates.
        if (recording) {
            try {
                protoFileStream.close();
                locationFileStream.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        openLogFiles();

        zipAndDeleteFiles(new File[]{finishedProtoFile, finishedLocationFile}, buildFileSuffix(counter));
    }
}

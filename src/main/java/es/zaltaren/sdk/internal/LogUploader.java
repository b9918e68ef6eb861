/*
 * Receives engine messages and responses and writes each one as a single line to the LogReader
 * under the tag "message" or "response". Log upload is a static operation. uploadLogs gathers the
 * regular files in the app's "logs" folder and submits one upload request through the static
 * logWriter. That writer is created by the three-argument constructor, so such an instance must
 * exist before uploadLogs is called.
 */
package es.zaltaren.sdk.internal;

import android.content.Context;

import es.zaltaren.sdk.v1.messages.Messages;
import es.zaltaren.sdk.v1.messages.Responses;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class LogUploader implements LocationListener2 {

    public static final String logTag = "f7";
    /**
     * Static and replaced by every three-argument construction. uploadLogs uses the latest one.
     */
    public static LogWriter logWriter;

    public Context context;
    public TimeProvider timeProvider;
    public LogReader logReader;

    /**
     * Leaves logReader null, so both write methods do nothing.
     */
    public LogUploader() {
    }

    /**
     * The SDK's log: writes the engine's messages and responses as lines of the log store, and
     * sets up the writer that uploadLogs sends the logs folder with.
     */
    public LogUploader(Context context, TimeProvider timeProvider, LogReader logReader) {
        this.context = context;
        this.timeProvider = timeProvider;
        this.logReader = logReader;
        logWriter = new LogWriter(ServiceLocator.cartographyManager.httpClient,
                new RequestExecutor(ServiceLocator.executor));
    }

    @Override
    public void handleMessage(Messages.ZaltarenMessage message) {
        writeZaltarenMessage(message);
    }

    @Override
    public void handleResponse(Responses.Response response) {
        writeResponse(response);
    }

    public void writeZaltarenMessage(Messages.ZaltarenMessage zaltarenMessage) {
        if (logReader != null) {
            // Newlines are replaced with spaces so that a multi-line toString stays one log entry.
            logReader.write("message", zaltarenMessage.toString().replace("\n", " "));
        }
    }

    public void writeResponse(Responses.Response response) {
        if (logReader != null) {
            logReader.write("response", response.toString().replace("\n", " "));
        }
    }

    public static void uploadLogs(Context context){
        // With no network, nothing is collected and the files stay in place.
        if (!SdkUtils.isNetworkConnected(context)){
            return;
        }
        // listFiles returns null when the folder is missing or cannot be read, and the upload is
        // then skipped.
        File[] appFiles = FileUtils.getAppDir(context, "logs").listFiles();
        if (appFiles == null){
            return;
        }
        List<FileHolder> files = new ArrayList<>();
        for (File file : appFiles){
            // Subfolders are left out. Only regular files are sent.
            if (file.isFile()){
                files.add(new FileHolder(file));
            }
        }
        LogWriter writer = logWriter;
        // Locking on the shared writer keeps concurrent uploads from building their requests at
        // the same time.
        synchronized (writer) {
            files.size();
            if (!files.isEmpty() && !files.isEmpty()) {
                RequestExecutor executor = writer.executor;
                RequestOptions.ImageRequestOptions requestOptions = new RequestOptions.ImageRequestOptions();
                // Applying null means no network options are added to the request.
                RequestOptions options = new RequestOptions(requestOptions).apply(null);
                LogUploadHandler handler = new LogUploadHandler(writer, files);
                executor.execute(options, new ExecutorCallback(executor, handler));
            }
        }
    }

}

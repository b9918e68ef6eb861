/*
 * Runs with a list of file holders and starts one postMultipart per file without waiting for the
 * earlier ones. Each file is sent with no extra form fields under the part name "log[attachment]".
 */
package es.zaltaren.sdk.internal;

import java.io.File;
import java.util.Collections;
import java.util.List;

/**
 * Posts each log file to the dashboard as a multipart upload and deletes the file once the server
 * has accepted it; a failed file stays for the next upload.
 */
public final class LogUploadHandler implements Runnable {

    /**
     * API_V1 plus "/logs"; buildPath gives the path string passed to postMultipart.
     */
    public static final ApiEndpoints.UrlPath LOGS = ApiEndpoints.API_V1.child("/logs");

    public final LogWriter writer;
    public final List<FileHolder> files;

    public LogUploadHandler(LogWriter writer, List<FileHolder> files) {
        this.writer = writer;
        this.files = files;
    }

    @Override
    public void run() {
        for (FileHolder holder : files) {
            // The final local lets each callback delete exactly the file it posted, whatever the
            // loop holds later.
            final File file = holder.file;
            writer.httpClient.postMultipart(LOGS.buildPath(), Collections.<String, String>emptyMap(),
                    "log[attachment]", Collections.singletonList(file), new NetworkCallbacks.StringCallback() {
                        @Override
                        public void onSuccess(String result) {
                            file.delete();
                        }

                        @Override
                        public void onFailure(es.zaltaren.sdk.error.Error error) {
                        }
                    });
        }
    }
}

package es.zaltaren.sdk.internal;

import android.content.Context;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public abstract class LogUploader implements LocationListener2 {

    public static final String logTag = "f7";
    public static LogWriter logWriter;

    /**
     * Uploads every regular file in the logs folder; returns early without network.
     */
    public static void uploadLogs(Context context){
        if (!SdkUtils.isNetworkConnected(context)){
            return;
        }
        // listFiles returns null when the folder is missing or unreadable.
        File[] appFiles = FileUtils.getAppDir(context, "logs").listFiles();
        List<FileHolder> files = new ArrayList<>();
        for (File file : appFiles){
            if (file.isFile()){
                files.add(new FileHolder(file));
            }
        }
        LogWriter writer = logWriter;
        // Locks on the shared writer, so logWriter must be set before uploading.
        synchronized (writer) {
            files.size();
            if (!files.isEmpty() && !files.isEmpty()) {
                RequestExecutor executor = writer.executor;
                RequestOptions.ImageRequestOptions requestOptions = new RequestOptions.ImageRequestOptions();
                RequestOptions options = new RequestOptions(requestOptions).withNetworkOptions(null);
                LogUploadHandler handler = new LogUploadHandler(writer, files);
                executor.execute(options, new ExecutorCallback(executor, handler));
            }
        }
    }

}

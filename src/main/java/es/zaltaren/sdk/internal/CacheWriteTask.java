package es.zaltaren.sdk.internal;

import java.io.ByteArrayInputStream;

public class CacheWriteTask implements LifecycleListener {
    public final CacheWriterManager.WriteCallback owner;
    public final String data;

    public CacheWriteTask(CacheWriterManager.WriteCallback owner, String data) {
        this.owner = owner;
        this.data = data;
    }

    // Saving to the cache failed: report the error to the waiting handler.
    @Override
    public void onStart() {
        CacheWriterManager cacheWriterManager = this.owner.manager;
        // Every failure is reported as the same generic error, and the underlying cause is not
        // passed on.
        SdkError error = ErrorFactory.createGenericError(new Exception("Error saving data to cache"));
        NetworkCallbacks.StringCallback stringCallback = this.owner;
        cacheWriterManager.notifyError(error, stringCallback.key, stringCallback.handler);
    }

    // Saved: hand the written data on to the waiting handler.
    @Override
    public void onStop() {
        CacheWriterManager cacheWriterManager = this.owner.manager;
        // The written string is turned back into bytes in the platform default charset and parsed
        // with the manager's parser before it reaches the handler.
        cacheWriterManager.deliverResult(cacheWriterManager.parser, new ByteArrayInputStream(this.data.getBytes()), this.owner.handler);
    }
}

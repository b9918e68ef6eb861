/*
 * Mutable holder for what one HTTP call needs: context, handler, executor and the response stream
 * reader, plus the request, retry count and poll time.
 */
package es.zaltaren.sdk.internal;

import android.content.Context;
import android.os.Handler;

import es.zaltaren.sdk.communication.HttpRequest;
import es.zaltaren.sdk.communication.HttpRequestExecutor;

public class HttpCallState {
    public StreamToStringReader listener;
    public Context context;
    public Handler handler;
    public int retryCount;
    // Milliseconds between two realtime polls, set by RealTimeManagerImpl from the request.
    public int pollTime;
    public HttpRequest request;
    public HttpRequestExecutor executor;

    /**
     * Only context, handler, executor and listener are set here; request stays null and retryCount
     * and pollTime stay zero until assigned.
     */
    public HttpCallState (Context context, Handler handler, HttpRequestExecutor executor, StreamToStringReader listener) {
        this.context = context;
        this.handler = handler;
        this.executor = executor;
        this.listener = listener;
    }
}

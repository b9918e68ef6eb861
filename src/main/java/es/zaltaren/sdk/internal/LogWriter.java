/*
 * Immutable holder of the two collaborators the upload uses. LogUploadHandler posts each file
 * through httpClient.
 */
package es.zaltaren.sdk.internal;

/**
 * What the log upload needs: the HTTP client that posts the files and the executor the upload
 * runs on.
 */
public final class LogWriter {

    public final HttpClient httpClient;
    public final RequestExecutor executor;

    public LogWriter(HttpClient httpClient, RequestExecutor executor) {
        this.httpClient = httpClient;
        this.executor = executor;
    }
}

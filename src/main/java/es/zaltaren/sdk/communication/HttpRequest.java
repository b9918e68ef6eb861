package es.zaltaren.sdk.communication;

import es.zaltaren.sdk.internal.ApiEndpoints;
import es.zaltaren.sdk.utils.Handler;

import java.io.File;
import java.io.InputStream;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

/**
 * This class allows sending requests to the dashboard api.
 * To know more about allowed endpoints please check the docs to see available paths and expected body payloads.
 */
public class HttpRequest {

    /**
     * The request methods the executor accepts.
     */
    @androidx.annotation.StringDef({"GET", "POST", "PUT"})
    @java.lang.annotation.Retention(java.lang.annotation.RetentionPolicy.SOURCE)
    public @interface HttpMethod {
    }

    /**
     * Defaults here apply whenever the builder leaves a field null, so getters never return null
     * for url, method, contentType, requestParams or customHeaders; body and callback may be null.
     */
    public String url = "";
    @HttpMethod
    public String method = "GET";
    public String contentType = "application/json; charset=utf-8";
    public String body = null;
    /**
     * The default is an immutable empty map; callers must not try to add to it.
     */
    public Map<String, Object> requestParams = Collections.emptyMap();
    public Map<String, String> customHeaders = Collections.emptyMap();
    public Handler<? super InputStream> callback;

    /**
     * This parameter is deprecated and will not have any affect on the library.
     */
    @Deprecated
    public File responseDestinationFile = null;

    /**
     * Copies only non-null builder values, so a null keeps the field default, for example a null
     * method stays GET.
     */
    public HttpRequest(Builder builder) {
        if (builder.url != null) {
            this.url = builder.url;
        }
        if (builder.method != null) {
            this.method = builder.method;
        }
        if (builder.body != null) {
            this.body = builder.body;
        }
        if (builder.contentType != null) {
            this.contentType = builder.contentType;
        }
        if (builder.requestParams != null) {
            this.requestParams = builder.requestParams;
        }
        if (builder.customHeaders != null) {
            // customHeaders can be set to null on the builder; this check keeps the immutable
            // empty default in that case.
            this.customHeaders = builder.customHeaders;
        }
        if (builder.callback != null) {
            this.callback = builder.callback;
        }
        if (builder.responseDestinationFile != null) {
            this.responseDestinationFile = builder.responseDestinationFile;
        }
    }

    public String getUrl() {
        return url;
    }

    /**
     * Resolves url against the dashboard endpoint; per the url() docs, absolute URLs are used as
     * they are and relative paths are joined to the endpoint.
     */
    public String getAbsoluteUrl() {
        return url.startsWith("http://") || url.startsWith("https://") ? url : ApiEndpoints.DASHBOARD.resolve(url);
    }

    @HttpMethod
    public String getMethod() {
        return method;
    }

    public String getContentType() {
        return contentType;
    }

    public String getBody() {
        return body;
    }

    public Map<String, Object> getRequestParams() {
        return requestParams;
    }

    public Map<String, String> getCustomHeaders() {
        return customHeaders;
    }

    public Handler<? super InputStream> getCallback() {
        return callback;
    }

    /**
     * This parameter is deprecated and will not have any affect on the library.
     */
    @Deprecated
    public File getResponseDestinationFile() {
        return responseDestinationFile;
    }

    /**
     * Builder for {@link HttpRequest}. Use
     * {@link Builder#Builder(HttpRequest)} or
     * {@link Builder#Builder()} to create a new one.
     **/
    public static final class Builder {
        /* required */
        public String url;
        @HttpMethod
        public String method;

        /* optional with default values */
        public Handler<? super InputStream> callback;
        public String contentType;
        public String body;
        /**
         * Builder maps start as fresh mutable HashMaps, unlike the immutable defaults in
         * HttpRequest.
         */
        public Map<String, Object> requestParams = new HashMap<>();
        public Map<String, String> customHeaders = new HashMap<>();

        /**
         * Note about responseDestinationFile option.
         * This parameter is deprecated.
         */
        @Deprecated
        public File responseDestinationFile = null;

        public Builder() {
        }

        /**
         * Copies for modification. contentType and responseDestinationFile are not copied, so
         * contentType falls back to JSON unless set again. The maps are shared with the original,
         * not copied.
         */
        public Builder(HttpRequest original) {
            this.url = original.url;
            this.method = original.method;
            this.body = original.body;
            this.requestParams = original.requestParams;
            this.customHeaders = original.customHeaders;
            this.callback = original.callback;
        }

        /**
         * Set url.
         * <p>
         * If the url present an absolute url path, then it will be used, otherwise it
         * will be used as relative to dashboard's endpoint.
         * e.g.:
         * <ul>
         * <li>https://dashboard.example/api/v1/m1aco/db1/db1.jpg</li>
         * <li> files/m1aco/db1/db1.jpg</li>
         * </ul>
         *
         * @param url api url.
         * @return builder
         */
        public Builder url(String url) {
            this.url = url;
            return this;
        }

        /**
         * Set method.
         *
         * @param method HttpMethod
         * @return builder
         */
        public Builder method(@HttpMethod String method) {
            this.method = method;
            return this;
        }

        /**
         * Set api body.
         *
         * @param body api body.
         * @return builder
         */
        public Builder body(String body, String contentType) {
            // A null contentType here keeps the JSON default when built.
            this.body = body;
            this.contentType = contentType;
            return this;
        }

        /**
         * Set api body encoded in json.
         *
         * @param body api body.
         * @return builder
         */
        public Builder bodyJson(String body) {
            this.body = body;
            this.contentType = "application/json; charset=utf-8";
            return this;
        }

        /**
         * Set request query params.
         *
         * @param requestParams api query params.
         * @return builder
         */
        public Builder requestParams(Map<String, Object> requestParams) {
            // A null argument is ignored and the current map kept, unlike customHeaders, which
            // accepts null.
            if (requestParams != null)
                this.requestParams = requestParams;
            return this;
        }

        /**
         * Set api custom headers.
         *
         * @param customHeaders api headers.
         * @return builder
         */
        public Builder customHeaders(Map<String, String> customHeaders) {
            this.customHeaders = customHeaders;
            return this;
        }

        /**
         * Accepts a map only to keep the call chain intact; the argument has no effect.
         */
        public Builder options(Map<String, Object> unused) {
            return this;
        }

        /**
         * Note about responseDestinationFile option.
         * This parameter is deprecated and will not have any affect on the library.
         *
         * @param file responseDestinationFile
         * @return builder
         */
        public Builder responseDestinationFile(File file) {
            this.responseDestinationFile = file;
            return this;
        }

        public Builder callback(Handler<? super InputStream> callback) {
            this.callback = callback;
            return this;
        }

        /**
         * Returns a <code>HttpRequest</code> built from the parameters previously set.
         *
         * @return a <code>HttpRequest</code> built with parameters of this
         * <code>HttpRequest.Builder</code>
         */
        public HttpRequest build() {
            return new HttpRequest(this);
        }

    }
}

/*
 * Builds and sends the SDK's HTTP requests through one OkHttp client with fixed timeouts, an
 * authenticator and three interceptors. Each sender first checks that credentials are set, then
 * builds the URL with query parameters, headers and an optional body, and hands the request to
 * enqueueRequest. That method reuses the current token when it stays valid for at least ten more
 * seconds and otherwise fetches a new one through executeWithAuth before enqueuing. Missing
 * credentials are reported to the callback's onFailure rather than thrown.
 */
package es.zaltaren.sdk.internal;

import com.google.firebase.perf.network.FirebasePerfOkHttpClient;

import es.zaltaren.sdk.ZaltarenSdk;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;
import java.util.regex.Pattern;

import okhttp3.Authenticator;
import okhttp3.Headers;
import okhttp3.HttpUrl;
import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.internal.http.HttpMethod;
import okhttp3.logging.HttpLoggingInterceptor;

public class HttpClient {
    /**
     * Parsed once in the static initializer and used as the content type by postJson.
     */
    public static final MediaType JSON_MEDIA_TYPE;
    public OkHttpClient okHttpClient;
    public boolean clientInitialized;
    /**
     * Initialized before the constructor body runs, so createClient can already read its
     * authenticator and interceptor.
     */
    public final TokenAuthManager credentials = new TokenAuthManager();

    public HttpClient() {
        createClient();
    }

    /**
     * Builds a new client on each call, stores it in okHttpClient and returns it.
     */
    public final OkHttpClient createClient() {
        OkHttpClient.Builder shallowCopy = new OkHttpClient.Builder();
        TimeUnit unit = TimeUnit.SECONDS;
        kotlin.jvm.internal.Intrinsics.checkNotNullParameter(unit, "unit");
        // Timeouts in seconds: 20 to connect, 30 for reads, 40 for writes.
        shallowCopy.connectTimeout(20, unit);
        shallowCopy.readTimeout(30, unit);
        shallowCopy.writeTimeout(40, unit);
        Authenticator authenticator = this.credentials.authenticator;
        kotlin.jvm.internal.Intrinsics.checkNotNullParameter(authenticator, "authenticator");
        shallowCopy.authenticator(authenticator);
        // Application interceptors run in the order added: headers, then credentials, then
        // logging.
        shallowCopy.addInterceptor(new HeadersInterceptor());
        shallowCopy.addInterceptor(this.credentials.interceptor);
        HttpLoggingInterceptor.Level level = HttpLoggingInterceptor.Level.NONE;
        // The logging interceptor is a static shared by every client, so this level applies to all
        // of them; NONE logs nothing.
        TokenAuthManager.loggingInterceptor.setLevel(level);
        shallowCopy.addInterceptor(TokenAuthManager.loggingInterceptor);
        OkHttpClient client = shallowCopy.build();
        this.okHttpClient = client;
        return client;
    }

    public final void enqueueRequest(final Request httpRequest, final ResponseCallback responseCallback) {
        // Current time in whole seconds, the unit token.timestamp is compared against.
        long time = new Date().getTime() / 1000;
        boolean isTokenExpired;
        synchronized (this) {
            // The token is renewed when missing or when it expires within ten seconds.
            NamedTimestamp token = this.credentials.tokenInfo;
            // Example: with now at 995, a timestamp of 1004 gives 994 < 995 and forces renewal,
            // while 1005 gives 995 and the token is reused.
            isTokenExpired = token == null || token.timestamp - 10L < time;
        }
        if (isTokenExpired) {
            executeWithAuth(new NetworkCallbacks.StringCallback() {
                @Override
                public void onFailure(es.zaltaren.sdk.error.Error error) {
                    responseCallback.onFailure(error);
                }

                @Override
                public void onSuccess(String token) {
                    // The request is enqueued unchanged only after the token call succeeds; a
                    // token failure goes straight to responseCallback and the request is never
                    // sent.
                    FirebasePerfOkHttpClient.enqueue(HttpClient.this.okHttpClient.newCall(httpRequest), responseCallback);
                }
            });
        } else {
            FirebasePerfOkHttpClient.enqueue(this.okHttpClient.newCall(httpRequest), responseCallback);
        }
    }

    /**
     * The exception is built only for its message, which travels in the error extras under
     * DETAILED_MESSAGE; nothing is thrown.
     */
    public final void reportInvalidUrl(String url, NetworkCallbacks fetchCallback) {
        Throwable invalidUrl = new IllegalStateException(url + " is not a valid url");
        SdkError.SdkErrorBuilder errorBuilder = ErrorFactory.create();
        errorBuilder.code = 4011;
        errorBuilder.message = "Request payload couldn't be constructed properly. Check params are correct.";
        String message = invalidUrl.getMessage();
        errorBuilder.extras.putString("DETAILED_MESSAGE", message);
        fetchCallback.onFailure(new SdkError(errorBuilder));
    }

    /**
     * Headers.Builder.add throws on characters not allowed in header names or values.
     */
    public final Headers buildHeaders(Map<String, String> map) {
        Headers.Builder headersBuilder = new Headers.Builder();
        for (Map.Entry<String, String> entry : map.entrySet()) {
            String name = entry.getKey();
            String value = entry.getValue();
            headersBuilder.add(name, value);
        }
        return headersBuilder.build();
    }

    /**
     * Requests a new token through the credentials' own HTTP client, not okHttpClient, while
     * holding the credentials lock so the check and the enqueue happen together;
     * TokenResponseCallback handles the answer asynchronously.
     */
    public void executeWithAuth(final NetworkCallbacks.StringCallback stringCallback) {
        TokenAuthManager credentials = this.credentials;
        NetworkCallbacks.StringCallback tokenCallback = new NetworkCallbacks.StringCallback() {
            @Override
            public void onFailure(es.zaltaren.sdk.error.Error error) {
                stringCallback.onFailure(error);
            }

            @Override
            public void onSuccess(String token) {
                // The caller is notified first; the remote configuration refresh is scheduled
                // afterwards on the shared executor, only when the SDK configuration enables it.
                stringCallback.onSuccess(token);
                if (ZaltarenSdk.configuration().isUseRemoteConfig()) {
                    ServiceLocator.executor.execute(new RemoteConfigRefresh(this));
                }
            }
        };
        synchronized (credentials) {
            if (!credentials.hasCredentials()) {
                // Without credentials the failure is reported synchronously, on the calling
                // thread.
                stringCallback.onFailure(ErrorFactory.fromMessage("No credentials set"));
            } else {
                Request tokenRequest = credentials.buildTokenRequest();
                FirebasePerfOkHttpClient.enqueue(credentials.httpClient.newCall(tokenRequest), new TokenResponseCallback(credentials, tokenCallback));
            }
        }
    }

    /**
     * Accept-Language is put into the caller's headerMap when a language is known, so that map
     * must be mutable.
     */
    public void postForm(String url, Map<String, String> headerMap, Map<String, String> queryParams, NetworkCallbacks.StringCallback stringCallback) {
        if (!this.credentials.hasCredentials()) {
            stringCallback.onFailure(ErrorFactory.fromMessage("No credentials set"));
            return;
        }
        String languageFromLocale = LanguageUtils.currentLanguage();
        if (languageFromLocale != null) {
            headerMap.put("Accept-Language", languageFromLocale);
        }
        HttpUrl parsedUrl = buildUrl(url, queryParams);
        if (parsedUrl == null) {
            reportInvalidUrl(url, stringCallback);
            return;
        }
        Request.Builder builder = new Request.Builder();
        Headers headers = buildHeaders(headerMap);
        kotlin.jvm.internal.Intrinsics.checkNotNullParameter(headers, "headers");
        builder.headers(headers);
        builder.url(parsedUrl);
        enqueueRequest(builder.build(), new ForwardingCallback(stringCallback));
    }

    /**
     * Sends body with the JSON content type and no extra headers or query parameters; method is
     * passed through as the HTTP verb.
     */
    public final void postJson(String method, String url, String body, NetworkCallbacks.StringCallback stringCallback) {
        sendRequest(method, url, body, JSON_MEDIA_TYPE.toString(), Collections.emptyMap(), Collections.emptyMap(), stringCallback);
    }

    /**
     * Returns null when HttpUrl.parse rejects the string, for example one without an http or https
     * scheme. Query parameters already in url are kept and each map entry is appended encoded, so
     * a name already present appears twice.
     */
    public final HttpUrl buildUrl(String url, Map<String, String> map) {
        kotlin.jvm.internal.Intrinsics.checkNotNullParameter(url, "<this>");
        HttpUrl parsedUrl = HttpUrl.parse(url);
        if (parsedUrl == null) {
            return null;
        }
        HttpUrl.Builder urlBuilder = parsedUrl.newBuilder();
        for (Map.Entry<String, String> entry : map.entrySet()) {
            String name = entry.getKey();
            String value = entry.getValue();
            kotlin.jvm.internal.Intrinsics.checkNotNullParameter(name, "name");
            urlBuilder.addQueryParameter(name, value);
        }
        return urlBuilder.build();
    }

    /**
     * Each file becomes a text/plain form part named partName with its file name, after one plain
     * part per map entry. The URL goes straight to Request.Builder.url, which throws on an invalid
     * URL instead of reporting it to the callback.
     */
    public void postMultipart(String url, Map<String, String> map, String partName, List<File> list, final NetworkCallbacks.StringCallback stringCallback) {
        if (!this.credentials.hasCredentials()) {
            stringCallback.onFailure(ErrorFactory.fromMessage("No credentials set"));
            return;
        }
        MultipartBody.Builder formBuilder = new MultipartBody.Builder();
        formBuilder.setType(MultipartBody.FORM);
        for (Map.Entry<String, String> entry : map.entrySet()) {
            formBuilder.addFormDataPart(entry.getKey(), entry.getValue());
        }
        for (File file : list) {
            String name = file.getName();
            MediaType textType = MediaType.parse("text/plain");
            formBuilder.addFormDataPart(partName, name, RequestBody.create(textType, file));
        }
        Request.Builder builder = new Request.Builder();
        builder.url(url);
        builder.method("POST", formBuilder.build());
        enqueueRequest(builder.build(), new ForwardingCallback(stringCallback));
    }

    public final void sendRequest(String method, String url, String body, String contentType, Map<String, String> headerMap, Map<String, String> queryParams, NetworkCallbacks.StringCallback stringCallback) {
        if (!this.credentials.hasCredentials()) {
            stringCallback.onFailure(ErrorFactory.fromMessage("No credentials set"));
            return;
        }
        RequestBody requestBody;
        // A null body becomes an empty zero-length payload, so methods that need a body still get
        // one; GET and HEAD, which may not carry one, get none.
        if (body == null) {
            byte[] emptyBytes = new byte[0];
            requestBody = HttpMethod.permitsRequestBody(method) ? RequestBody.create(null, emptyBytes) : null;
        } else {
            // An unparsable contentType throws IllegalArgumentException to the caller rather than
            // failing through the callback.
            MediaType type = MediaType.parse(contentType);
            if (type == null) {
                throw new IllegalArgumentException("contentType is invalid");
            }
            requestBody = RequestBody.create(type, body);
        }
        HttpUrl parsedUrl = buildUrl(url, queryParams);
        if (parsedUrl == null) {
            reportInvalidUrl(url, stringCallback);
            return;
        }
        Request.Builder builder = new Request.Builder();
        builder.url(parsedUrl);
        Headers headers = buildHeaders(headerMap);
        kotlin.jvm.internal.Intrinsics.checkNotNullParameter(headers, "headers");
        builder.headers(headers);
        // OkHttp's method check throws if a non-null body is given to GET or HEAD.
        builder.method(method, requestBody);
        enqueueRequest(builder.build(), new ForwardingCallback(stringCallback));
    }

    static {
        JSON_MEDIA_TYPE = MediaType.parse("application/json; charset=utf-8");
    }
}

package es.zaltaren.sdk.internal;

import com.google.firebase.perf.network.FirebasePerfOkHttpClient;

import es.zaltaren.sdk.ZaltarenSdk;

import http.ByteArrayBody;
import http.ContentType;
import http.FileBody;
import http.HeaderSet;
import http.HttpEngine;
import http.HttpRequest;
import http.MultipartForm;
import http.ParsedUrl;
import http.RequestAuthenticator;
import http.RequestPayload;
import httputil.HttpChecks;
import runtime.DoubleUtils;
import text.FileNameUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;
import java.util.regex.Pattern;

import okhttp3.logging.HttpLoggingInterceptor;

public class HttpClient {
    public static final ContentType JSON_MEDIA_TYPE;
    public HttpEngine okHttpClient;
    public boolean clientInitialized;
    public final Credentials credentials = new Credentials();

    public HttpClient() {
        createClient();
    }

    /**
     * Rebuilds the engine and replaces the current one; timeouts are 20 s connect, 30 s read and
     * 40 s write.
     */
    public final HttpEngine createClient() {
        HttpEngine.Builder shallowCopy = new HttpEngine.Builder();
        TimeUnit unit = TimeUnit.SECONDS;
        DoubleUtils.checkParameterNotNull(unit, "unit");
        shallowCopy.connectTimeout = HttpChecks.checkDuration(20, unit);
        shallowCopy.readTimeout = HttpChecks.checkDuration(30, unit);
        shallowCopy.writeTimeout = HttpChecks.checkDuration(40, unit);
        RequestAuthenticator authenticator = this.credentials.authenticator;
        DoubleUtils.checkParameterNotNull(authenticator, "authenticator");
        shallowCopy.authenticator = authenticator;
        // Interceptors run in the order they are added: headers first, then credentials, then
        // logging.
        shallowCopy.addInterceptor(new HeadersInterceptor());
        shallowCopy.addInterceptor(this.credentials.interceptor);
        HttpLoggingInterceptor loggingInterceptor = HttpLogging.interceptor;
        // Logging is forced to NONE on a shared interceptor, which affects every client that uses
        // it.
        HttpLoggingInterceptor.Level level = HttpLoggingInterceptor.Level.NONE;
        loggingInterceptor.level = level;
        shallowCopy.addInterceptor(HttpLogging.interceptor);
        HttpEngine client = new HttpEngine(shallowCopy);
        this.okHttpClient = client;
        return client;
    }

    /**
     * Requests wait for a token fetch first when the token is missing or close to expiry, so the
     * call below always goes out with a fresh token.
     */
    public final void enqueueRequest(final HttpRequest httpRequest, final ResponseCallback responseCallback) {
        // Seconds since the epoch, to match the expiry field; with expiresAt 1000 and now 991,
        // 1000 - 10 = 990 < 991 means renew.
        long time = new Date().getTime() / 1000;
        boolean isTokenExpired;
        synchronized (this) {
            // The token is renewed when missing or when it expires within ten seconds.
            AuthToken token = this.credentials.token;
            isTokenExpired = token == null || token.expiresAt - 10L < time;
        }
        // The expiry check is read under the lock, but the renewal runs outside it, so two
        // concurrent requests can both fetch a token.
        if (isTokenExpired) {
            executeWithAuth(new FetchCallback.StringCallback() {
                @Override
                public void onFailure(es.zaltaren.sdk.error.Error error) {
                    responseCallback.onFailure(error);
                }

                @Override
                public void onSuccess(String token) {
                    FirebasePerfOkHttpClient.enqueue(HttpClient.this.okHttpClient.newCall(httpRequest), responseCallback);
                }
            });
        } else {
            FirebasePerfOkHttpClient.enqueue(this.okHttpClient.newCall(httpRequest), responseCallback);
        }
    }

    /**
     * Every unparseable URL is reported as error code 4011, with the URL kept under
     * DETAILED_MESSAGE.
     */
    public final void reportInvalidUrl(String url, FetchCallback fetchCallback) {
        Throwable invalidUrl = new IllegalStateException(FileNameUtils.concat(url, " is not a valid url"));
        SdkError.Builder errorBuilder = ErrorFactory.newErrorBuilder();
        errorBuilder.code = 4011;
        errorBuilder.message = "Request payload couldn't be constructed properly. Check params are correct.";
        String message = invalidUrl.getMessage();
        errorBuilder.extras.putString("DETAILED_MESSAGE", message);
        fetchCallback.onFailure(new SdkError(errorBuilder));
    }

    /**
     * Names and values are validated before adding, so an illegal header throws here instead of
     * failing later in the engine.
     */
    public final HeaderSet buildHeaders(Map<String, String> map) {
        HeaderSet.Builder headersBuilder = new HeaderSet.Builder();
        for (Map.Entry<String, String> entry : map.entrySet()) {
            String name = entry.getKey();
            String value = entry.getValue();
            HeaderSet.Validator.checkName(name);
            HeaderSet.Validator.checkValue(value, name);
            headersBuilder.add(name, value);
        }
        return headersBuilder.build();
    }

    /**
     * Fetches a new token under the credentials lock; on success the caller is notified before any
     * remote config refresh is queued.
     */
    public void executeWithAuth(final FetchCallback.StringCallback stringCallback) {
        Credentials credentials = this.credentials;
        FetchCallback.StringCallback tokenCallback = new FetchCallback.StringCallback() {
            @Override
            public void onFailure(es.zaltaren.sdk.error.Error error) {
                stringCallback.onFailure(error);
            }

            @Override
            public void onSuccess(String token) {
                stringCallback.onSuccess(token);
                if (ZaltarenSdk.configuration().isUseRemoteConfig()) {
                    SdkState.executor.execute(new RemoteConfigRefresh(this));
                }
            }
        };
        synchronized (credentials) {
            // Without credentials the callback fails at once and no network call is made.
            if (!credentials.hasCredentials()) {
                stringCallback.onFailure(ErrorFactory.fromMessage("No credentials set"));
            } else {
                HttpRequest tokenRequest = credentials.buildTokenRequest();
                FirebasePerfOkHttpClient.enqueue(credentials.tokenClient.newCall(tokenRequest), new TokenResponseCallback(credentials, tokenCallback));
            }
        }
    }

    /**
     * The header map passed in is changed: Accept-Language is added when a locale language is
     * known.
     */
    public void postForm(String url, Map<String, String> headerMap, Map<String, String> queryParams, FetchCallback.StringCallback stringCallback) {
        if (!this.credentials.hasCredentials()) {
            stringCallback.onFailure(ErrorFactory.fromMessage("No credentials set"));
            return;
        }
        String languageFromLocale = LanguageProvider.getLanguageFromLocale();
        if (languageFromLocale != null) {
            headerMap.put("Accept-Language", languageFromLocale);
        }
        ParsedUrl parsedUrl = buildUrl(url, queryParams);
        if (parsedUrl == null) {
            reportInvalidUrl(url, stringCallback);
            return;
        }
        HttpRequest.Builder builder = new HttpRequest.Builder();
        HeaderSet headers = buildHeaders(headerMap);
        DoubleUtils.checkParameterNotNull(headers, "headers");
        builder.headers = headers.newBuilder();
        builder.url = parsedUrl;
        // The builder gets no method or body, so it uses the engine's default method.
        enqueueRequest(builder.build(), new ForwardingCallback(stringCallback));
    }

    public final void postJson(String method, String url, String body, FetchCallback.StringCallback stringCallback) {
        // Sends no extra headers or query parameters.
        sendRequest(method, url, body, JSON_MEDIA_TYPE.mediaType, Collections.emptyMap(), Collections.emptyMap(), stringCallback);
    }

    /**
     * Returns null for a URL that cannot be parsed; each query pair is appended as encoded name
     * and then value, so keys that repeat stay as separate pairs.
     */
    public final ParsedUrl buildUrl(String url, Map<String, String> map) {
        DoubleUtils.checkParameterNotNull(url, "<this>");
        ParsedUrl parsedUrl = null;
        try {
            ParsedUrl.Builder parser = new ParsedUrl.Builder();
            parser.parse(null, url);
            parsedUrl = parser.build();
        } catch (IllegalArgumentException unused) {
        }
        if (parsedUrl == null) {
            return null;
        }
        ParsedUrl.Builder urlBuilder = parsedUrl.newBuilder();
        for (Map.Entry<String, String> entry : map.entrySet()) {
            String name = entry.getKey();
            String value = entry.getValue();
            DoubleUtils.checkParameterNotNull(name, "name");
            if (urlBuilder.encodedQuery == null) {
                urlBuilder.encodedQuery = new ArrayList<>();
            }
            List<String> list = urlBuilder.encodedQuery;
            DoubleUtils.checkNotNull(list);
            list.add(ParsedUrl.Encoder.canonicalize(name, 0, 0, " !\"#$&'(),/:;<=>?@[]\\^`{|}~", false, false, true, false, 219));
            List<String> list2 = urlBuilder.encodedQuery;
            DoubleUtils.checkNotNull(list2);
            // A null value adds a name with no value.
            list2.add(value == null ? null : ParsedUrl.Encoder.canonicalize(value, 0, 0, " !\"#$&'(),/:;<=>?@[]\\^`{|}~", false, false, true, false, 219));
        }
        return urlBuilder.build();
    }

    /**
     * Each file becomes a text/plain part under the same part name; the other map entries become
     * plain form fields.
     */
    public void postMultipart(String url, Map<String, String> map, String partName, List<File> list, final FetchCallback.StringCallback stringCallback) {
        if (!this.credentials.hasCredentials()) {
            stringCallback.onFailure(ErrorFactory.fromMessage("No credentials set"));
            return;
        }
        MultipartForm.Builder formBuilder = new MultipartForm.Builder();
        formBuilder.setType(MultipartForm.FORM);
        for (Map.Entry<String, String> entry : map.entrySet()) {
            formBuilder.addPart(entry.getKey(), entry.getValue());
        }
        for (File file : list) {
            String name = file.getName();
            Pattern pattern = ContentType.TYPE_PATTERN;
            ContentType textType = ContentType.Factory.parse("text/plain");
            formBuilder.addFilePart(partName, name, new FileBody(file, textType));
        }
        HttpRequest.Builder builder = new HttpRequest.Builder();
        // The URL is set directly here, so no query parameters or language header are added.
        builder.setUrl(url);
        builder.method("POST", formBuilder.build());
        enqueueRequest(builder.build(), new ForwardingCallback(stringCallback));
    }

    public final void sendRequest(String method, String url, String body, String contentType, Map<String, String> headerMap, Map<String, String> queryParams, FetchCallback.StringCallback stringCallback) {
        if (!this.credentials.hasCredentials()) {
            stringCallback.onFailure(ErrorFactory.fromMessage("No credentials set"));
            return;
        }
        ByteArrayBody requestBody;
        // A null body becomes an empty zero-length payload, so methods that need a body still get
        // one.
        if (body == null) {
            byte[] emptyBytes = new byte[0];
            HttpChecks.checkRange(0, 0, 0);
            requestBody = new ByteArrayBody(0, 0, null, emptyBytes);
        } else {
            Pattern pattern = ContentType.TYPE_PATTERN;
            ContentType type = ContentType.Factory.parse(contentType);
            if (type == null) {
                // An unparseable content type throws instead of reaching the callback.
                throw new IllegalArgumentException("contentType is invalid");
            }
            requestBody = RequestPayload.Factory.create(body, type);
        }
        ParsedUrl parsedUrl = buildUrl(url, queryParams);
        if (parsedUrl == null) {
            reportInvalidUrl(url, stringCallback);
            return;
        }
        HttpRequest.Builder builder = new HttpRequest.Builder();
        builder.url = parsedUrl;
        HeaderSet headers = buildHeaders(headerMap);
        DoubleUtils.checkParameterNotNull(headers, "headers");
        builder.headers = headers.newBuilder();
        builder.method(method, requestBody);
        enqueueRequest(builder.build(), new ForwardingCallback(stringCallback));
    }

    static {
        Pattern pattern = ContentType.TYPE_PATTERN;
        // Parsed once at class load and shared by every JSON post.
        JSON_MEDIA_TYPE = ContentType.Factory.parse("application/json; charset=utf-8");
    }
}

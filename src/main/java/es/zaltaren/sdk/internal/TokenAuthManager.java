/*
 * Keeps the API credentials and bearer token, and gets a new token when a server rejects one.
 * OkHttp calls the authenticator on an authentication challenge; the authenticator counts retries
 * through a request tag and calls refreshToken. refreshToken posts buildTokenRequest on httpClient
 * and passes the access_token to setToken, and the request is then resent with the new
 * Authorization header. setToken decodes the token through parseToken and setTokenInfo, and the
 * interceptor stamps the current header on dashboard requests. setToken, clearSession and
 * refreshToken take the instance lock.
 */
package es.zaltaren.sdk.internal;

import android.util.Base64;

import com.google.firebase.perf.network.FirebasePerfOkHttpClient;

import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.util.Date;
import java.util.Objects;

import okhttp3.Authenticator;
import okhttp3.HttpUrl;
import okhttp3.Interceptor;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;
import okhttp3.Route;
import okhttp3.logging.HttpLoggingInterceptor;

import org.json.JSONException;
import org.json.JSONObject;

public class TokenAuthManager {

    // Reads the retry attempt stored as a tag on the response's request.
    public static class AttemptCounter {
        /**
         * A request without a tag counts as 0 attempts.
         */
        public int count(Response httpResponse) {
            Object obj = httpResponse.request().tag(Object.class);
            return obj == null ? 0 : ((Integer) Object.class.cast(obj)).intValue();
        }

        public AttemptCounter(int limit) {
        }
    }

    public static final String TAG = "p2";
    /**
     * Logging interceptor shared by the SDK's clients.
     */
    public static final HttpLoggingInterceptor loggingInterceptor = new HttpLoggingInterceptor();

    public OkHttpClient httpClient;
    /**
     * Set from tokenInfo by setTokenInfo; null whenever no token is held.
     */
    public CachedTheme session;
    public Interceptor interceptor = new Interceptor() {
        @Override
        public Response intercept(Interceptor.Chain chain) throws IOException {
            Request request = chain.request();
            Request.Builder builder = request.newBuilder();
            // Only the dashboard's host gets the header, so the token is not sent to other
            // hosts.
            HttpUrl dashboard = HttpUrl.parse(ApiEndpoints.DASHBOARD.buildPath());
            if (dashboard != null && chain.request().url().host().equals(dashboard.host())) {
                builder.header("Authorization", TokenAuthManager.this.authHeader);
            }
            return chain.proceed(builder.build());
        }
    };
    public String basicAuth;
    public Authenticator authenticator;
    /**
     * currentMode becomes TOKEN once a token is set and NONE when it is cleared; loginMode only
     * picks which credentials buildTokenRequest sends.
     */
    public AuthMode currentMode;
    public AuthMode loginMode;
    public String apiKey;
    /**
     * Either "Bearer " plus the token, or empty; authenticate compares it with the rejected
     * request's header to tell whether the token has changed since that request was sent.
     */
    public String authHeader;
    public String email;
    public NamedTimestamp tokenInfo;

    public enum AuthMode {
        NONE,
        USERPASS,
        APIKEY,
        TOKEN
    }

    public TokenAuthManager() {
        this.basicAuth = "";
        this.authHeader = "";
        this.loginMode = AuthMode.NONE;
        this.currentMode = AuthMode.NONE;
        this.authenticator = new Authenticator() {

            public AttemptCounter attempts;
            {
                this.attempts = new AttemptCounter(2);
            }

            // Returns null when the refresh fails, which tells OkHttp to give up instead of
            // retrying.
            public final Request withAuthHeader(Response httpResponse) throws IOException {
                if (!TokenAuthManager.refreshToken(TokenAuthManager.this)) {
                    return null;
                }
                Request.Builder builder = httpResponse.request().newBuilder();
                builder.header("Authorization", TokenAuthManager.this.authHeader);
                return builder.build();
            }

            @Override
            public synchronized Request authenticate(Route route, Response httpResponse) throws IOException {
                this.attempts.count(httpResponse);
                // Attempts 0 and 1 may retry, so one call is resent at most twice; the third
                // challenge sees tag 2 and stops.
                if (this.attempts.count(httpResponse) >= 2) {
                    return null;
                }
                Request.Builder builder = httpResponse.request().newBuilder();
                builder.tag(Object.class, Integer.valueOf(this.attempts.count(httpResponse) + 1));
                Request request = builder.build();
                // The response is rebuilt around the tagged request, so every retry request built
                // from it carries the new count.
                Response.Builder responseBuilder = httpResponse.newBuilder();
                responseBuilder.request(request);
                Response retried = responseBuilder.build();
                String currentEmail = TokenAuthManager.this.email;
                String previousHeader = retried.request().header("Authorization");
                // A rejected request that carried the current header means this token failed, so a
                // new one is fetched.
                if (TokenAuthManager.this.authHeader.equals(retried.request().header("Authorization"))) {
                    return withAuthHeader(retried);
                }
                if (TokenAuthManager.this.hasCredentials()) {
                    // Ordinals 1 (USERPASS) and 2 (APIKEY) fetch a new token. Ordinal 3 (TOKEN)
                    // resends with the current header, which differs from the rejected one,
                    // without fetching. NONE cannot get here, since hasCredentials is false for
                    // it.
                    int ordinal = TokenAuthManager.this.currentMode.ordinal();
                    if (ordinal != 1) {
                        if (ordinal != 2) {
                            if (ordinal != 3) {
                                return null;
                            }
                            Request.Builder tokenBuilder = retried.request().newBuilder();
                            tokenBuilder.header("Authorization", TokenAuthManager.this.authHeader);
                            return tokenBuilder.build();
                        }
                    }
                    return withAuthHeader(retried);
                }
                return null;
            }
        };
        this.loginMode = this.currentMode;
        initClient();
    }

    /**
     * Holds the instance lock for the whole blocking network call, so concurrent refreshes run one
     * after another.
     */
    public static boolean refreshToken(TokenAuthManager tokenAuthManager) throws IOException {
        synchronized (tokenAuthManager) {
            if (tokenAuthManager.hasCredentials()) {
                Objects.toString(tokenAuthManager.currentMode);
                Request request = tokenAuthManager.buildTokenRequest();
                // FirebasePerfOkHttpClient.execute runs the call synchronously while recording it
                // for Firebase Performance Monitoring.
                Response response = FirebasePerfOkHttpClient.execute(tokenAuthManager.httpClient.newCall(request));
                int code = response.code();
                // A non-2xx status returns false and leaves the token as it was; unparseable JSON
                // in a 2xx body also ends in false.
                if (code >= 200 && code < 300) {
                    try {
                        String body = response.body().string();
                        String token = (body == null || body.trim().isEmpty()) ? null : !new JSONObject(body).isNull("access_token") ? new JSONObject(body).optString("access_token", null) : null;
                        // A 2xx body that is blank or lacks access_token sets a null token, which
                        // empties the header and sets mode NONE, yet still returns true.
                        tokenAuthManager.setToken(token);
                        return true;
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
                return false;
            }
            return false;
        }
    }

    public final Request buildTokenRequest() {
        Request.Builder builder;
        String url;
        // Only USERPASS sends the basic-auth header; every other mode sends the email and API key
        // headers.
        if (this.loginMode == AuthMode.USERPASS) {
            builder = new Request.Builder();
            // OkHttp requires a body for POST, so an empty one is given.
            builder.method("POST", RequestBody.create(null, ""));
            builder.header("Authorization", this.basicAuth);
            url = ApiEndpoints.ACCESS_TOKENS.buildPath();
        } else {
            builder = new Request.Builder();
            builder.method("POST", RequestBody.create(null, ""));
            builder.header("X-API-EMAIL", this.email);
            builder.header("X-API-KEY", this.apiKey);
            url = ApiEndpoints.ACCESS_TOKENS.buildPath();
        }
        builder.url(url);
        return builder.build();
    }

    public boolean hasCredentials() {
        if (this.currentMode == AuthMode.NONE) {
            return false;
        }
        String str = this.email;
        // Credentials count as present when the mode is not NONE and the email is non-null and not
        // a single space.
        return (str == null || str.equals(" ")) ? false : true;
    }

    /**
     * Resets modes, email, header and token info, but keeps apiKey and httpClient.
     */
    public synchronized void clearSession() {
        this.currentMode = AuthMode.NONE;
        this.loginMode = AuthMode.NONE;
        this.email = "";
        this.basicAuth = "";
        this.authHeader = "";
        this.session = null;
        this.tokenInfo = null;
    }

    public synchronized void setToken(String str) {
        String header;
        try {
            // For example, a token "a.b.c" gives the header "Bearer a.b.c" and mode TOKEN.
            if (str != null) {
                setTokenInfo(parseToken(str));
                this.currentMode = AuthMode.TOKEN;
                header = "Bearer ".concat(str);
            } else {
                setTokenInfo((NamedTimestamp) null);
                this.currentMode = AuthMode.NONE;
                header = "";
            }
            this.authHeader = header;
        } catch (UnsupportedEncodingException | JSONException | NullPointerException | IndexOutOfBoundsException e) {
            e.getMessage();
        }
    }

    public final void initClient() {
        OkHttpClient.Builder builder = new OkHttpClient.Builder();
        builder.addInterceptor(new HeadersInterceptor());
        // The level is set on the shared static logger, so it applies to every client that uses
        // it; NONE logs nothing.
        HttpLoggingInterceptor httpLoggingInterceptor = loggingInterceptor;
        HttpLoggingInterceptor.Level level = HttpLoggingInterceptor.Level.NONE;
        // Request logging is switched off.
        httpLoggingInterceptor.setLevel(level);
        builder.addInterceptor(loggingInterceptor);
        this.httpClient = builder.build();
    }

    // Decodes the payload part of a JWT.
    public synchronized NamedTimestamp parseToken(String str) throws UnsupportedEncodingException, JSONException {
        NamedTimestamp namedTimestamp;
        // The second dot-separated part is Base64-decoded with default flags; a token with no dot
        // throws IndexOutOfBoundsException, which setToken catches.
        byte[] decode = Base64.decode(str.split("\\.")[1], 0);
        String payload = new String(decode, "UTF-8");
        // An empty payload gives null, which setTokenInfo treats as no session.
        if (payload.isEmpty()) {
            namedTimestamp = null;
        } else {
            JSONObject jSONObject = new JSONObject(payload);
            String subject = jSONObject.optString("sub", "");
            String tokenEmail = jSONObject.optString("email", "");
            String organization = jSONObject.optString("organization_uuid", "");
            long issuedAt = jSONObject.optLong("iat");
            // The expiry is shifted by the local clock's offset from iat: with iat 1000, exp 4600
            // and a local time of 1010, the offset is 10 and 4610 is stored.
            long clockOffset = (new Date().getTime() / 1000) - issuedAt;
            namedTimestamp = new NamedTimestamp(subject, tokenEmail, organization, issuedAt, clockOffset + jSONObject.optLong("exp"));
        }
        return namedTimestamp;
    }

    public void setTokenInfo(NamedTimestamp namedTimestamp) {
        this.tokenInfo = namedTimestamp;
        this.session = namedTimestamp != null ? new CachedTheme(namedTimestamp.identifier, namedTimestamp.name) : null;
    }
}

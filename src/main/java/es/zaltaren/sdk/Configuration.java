/*
 * Holds the SDK's settings (cache max age, remote config flag, external locations flag, language)
 * and applies credential and endpoint changes to shared objects. The credential setters build a
 * Basic authorization header while holding the TokenAuthManager lock. They reset the session only
 * when that header changes, then call b.initialize and update UserSession and the cache key
 * through ServiceLocator. A language change also resyncs the cache key, but only when an account
 * email is set. Mutators synchronize on this instance, and nested locks are taken in the order c,
 * its HttpClient, then that client's TokenAuthManager.
 */
package es.zaltaren.sdk;

import android.content.Context;
import android.content.res.Resources;
import android.os.Build;
import android.os.LocaleList;

import es.zaltaren.sdk.internal.ApiEndpoints;
import es.zaltaren.sdk.internal.BuildingDownloader;
import es.zaltaren.sdk.internal.ClearableCache;
import es.zaltaren.sdk.internal.HttpClient;
import es.zaltaren.sdk.internal.InternalOptions;
import es.zaltaren.sdk.internal.ServiceLocator;
import es.zaltaren.sdk.internal.UserSession;
import es.zaltaren.sdk.internal.TokenAuthManager;
import es.zaltaren.sdk.internal.TrustAllSslHelper;

import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;
import java.util.Locale;
import java.util.concurrent.TimeUnit;

import okio.ByteString;


/**
 * SDK General Configuration.
 */
public class Configuration {

    public final BuildingDownloader c;
    public final HttpClient a;
    public final ClearableCache b;

    /**
     * Stored in milliseconds, so the constructor's one hour becomes 3,600,000.
     */
    public long cacheMaxAge;
    public boolean useExternalLocations;
    public boolean useRemoteConfig = true;
    public String language = "";

    /**
     * The collaborators are stored as given, and the one-hour default goes through setCacheMaxAge,
     * so the same validation and unit conversion apply as for callers.
     */
    public Configuration(BuildingDownloader c, HttpClient a, ClearableCache b) {
        this.c = c;
        this.a = a;
        this.b = b;
        setCacheMaxAge(1, TimeUnit.HOURS);
        useExternalLocations = false;
    }

    /**
     * @param maxAge cache max age.
     * @param timeUnit time unit.
     * @return true if cache max age is set successfully.
     */
    public synchronized boolean setCacheMaxAge(long maxAge, TimeUnit timeUnit) {
        // Zero is accepted; only a negative value or a null unit is rejected, and otherwise the
        // method always returns true.
        if (maxAge < 0) {
            throw new IllegalArgumentException("maxAge was a negative number");
        }
        if (timeUnit == null) {
            throw new IllegalArgumentException("timeUnit was null");
        }
        // TimeUnit.toMillis saturates at Long.MAX_VALUE instead of wrapping when the conversion
        // overflows.
        this.cacheMaxAge = timeUnit.toMillis(maxAge);
        return true;
    }

    public long getCacheMaxAge() {
        return cacheMaxAge;
    }

    /**
     * Set whether to allow invalid SSL certificates.
     *
     * <p><b>WARNING</b> if invalid certificates are allowed,
     *  the internet communication will be insecure.
     *
     * @param allow true to allow invalid SSL certificates.
     * @return true if the configuration is set successfully.
     */
    public synchronized boolean allowInvalidSSLCertificate(boolean allow) {
        // Locks are taken in the order c, its HttpClient, then the TokenAuthManager; code that
        // locks these same objects needs the same order to avoid a deadlock.
        synchronized (c) {
            HttpClient client = c.httpClient;
            synchronized (client) {
                if (allow) {
                    client.okHttpClient = TrustAllSslHelper.applyTrustAll(client.okHttpClient);
                    // isAllowInvalidSSLCertificate reads this flag, so each branch must write it:
                    // true here and false in the other branch.
                    client.clientInitialized = true;
                } else {
                    // The client is rebuilt through createClient rather than unwrapped, so any
                    // earlier wrapping is dropped.
                    client.okHttpClient = client.createClient();
                    client.clientInitialized = false;
                }
                // The TokenAuthManager keeps its own HTTP client, so that client is switched
                // separately; the off case calls initClient.
                TokenAuthManager auth = client.credentials;
                synchronized (auth) {
                    if (allow) {
                        auth.httpClient = TrustAllSslHelper.applyTrustAll(auth.httpClient);
                    } else {
                        auth.initClient();
                    }
                }
            }
        }
        return true;
    }

    /**
     * Get if allow invalid SSL certificates.
     *
     * @return True if allow invalid SSL certificates. False otherwise.
     */
    public boolean isAllowInvalidSSLCertificate() {
        boolean allowed;
        // Reads under the lock on c, the same lock allowInvalidSSLCertificate holds when it writes
        // the flag.
        synchronized (c) {
            allowed = c.httpClient.clientInitialized;
        }
        return allowed;
    }

    /**
     * Sets the dashboard URL.
     *
     * @param url to set.
     */
    public synchronized void setDashboardURL(String url) {
        // A null url is ignored silently. A url equal to the current DASHBOARD path also returns
        // early, so initDatabase does not run when nothing changed.
        if(url == null) return;

        ApiEndpoints.UrlPath dashboard = ApiEndpoints.DASHBOARD;
        if(url.equals(dashboard.buildPath())) return;

        InternalOptions options = ServiceLocator.options;
        // The shared DASHBOARD endpoint is updated before initDatabase runs with the new url, so
        // every Configuration sees the change.
        dashboard.path = url;
        ServiceLocator.initDatabase(url);
    }

    /**
     * Sets user-pass credentials.
     *
     * @param email associated to the user.
     * @param password associated to the user.
     * @return True if everything goes fine.
     */
    public synchronized boolean setUserPass(String email, String password) {
        // Empty strings are rejected but whitespace-only strings are not; for such an email the
        // trim check below skips syncCacheKey.
        if (email == null || email.length() == 0) {
            throw new IllegalArgumentException("email was null or empty");
        }
        if (password == null || password.length() == 0) {
            throw new IllegalArgumentException("password was null or empty");
        }

        TokenAuthManager auth = a.credentials;
        synchronized (auth) {
            // Basic authorization header from the credentials
            Charset charset = StandardCharsets.ISO_8859_1;
            // The header is "Basic " followed by the base64 of the ISO-8859-1 bytes of
            // "email:password"; characters outside that charset are encoded as '?'.
            String credentials = email + ":" + password;
            byte[] bytes = credentials.getBytes(charset);
            String header = kotlin.jvm.internal.Intrinsics.stringPlus("Basic ", ByteString.of(bytes).base64());
            // The session is cleared and the mode switched only when the header differs, so
            // repeating the same credentials keeps the current session.
            if (!header.equals(auth.basicAuth)) {
                auth.clearSession();
                // Both loginMode and currentMode become USERPASS.
                auth.loginMode = auth.currentMode = TokenAuthManager.AuthMode.USERPASS;
                auth.email = email;
                auth.basicAuth = header;
            }
        }
        // Runs outside the auth lock, on every call, even when the credentials were unchanged.
        b.initialize(email);
        UserSession.accountIdentifier = email;

        // Cache keys are resynced only when the email has non-whitespace content.
        if(!email.trim().isEmpty()) {
            ServiceLocator.syncCacheKey();
        }

        return true;
    }

    /**
     * Sets user-apikey credentials.
     *
     * @param email associated to the user.
     * @param apiKey associated to the user.
     * @return True if everything goes fine.
     */
    public synchronized boolean setApiKey(String email, String apiKey) {
        if (email == null || email.length() == 0) {
            throw new IllegalArgumentException("email was null or empty");
        }
        if (apiKey == null || apiKey.length() == 0) {
            throw new IllegalArgumentException("apiKey was null or empty");
        }

        TokenAuthManager auth = a.credentials;
        synchronized (auth) {
            // Basic authorization header from the credentials
            Charset charset = StandardCharsets.ISO_8859_1;
            String credentials = email + ":" + apiKey;
            byte[] bytes = credentials.getBytes(charset);
            // The header has the same form as in setUserPass. A later setUserPass with this email
            // and a password equal to this apiKey yields an equal header, so the mode stays
            // APIKEY.
            String header = kotlin.jvm.internal.Intrinsics.stringPlus("Basic ", ByteString.of(bytes).base64());
            if (!header.equals(auth.basicAuth)) {
                auth.clearSession();
                // The apiKey is stored in addition to the header, unlike the password in
                // setUserPass.
                auth.loginMode = auth.currentMode = TokenAuthManager.AuthMode.APIKEY;
                auth.email = email;
                auth.apiKey = apiKey;
                auth.basicAuth = header;
            }
        }
        b.initialize(email);
        UserSession.accountIdentifier = email;

        if(!email.trim().isEmpty()) {
            ServiceLocator.syncCacheKey();
        }

        return true;
    }

    /**
     * Get current user email.
     *
     * @return current email if any.
     */
    public synchronized String currentEmailAccount() {
        // The email is read without taking the TokenAuthManager lock that the setters hold when
        // writing it; setLanguage checks the result for null.
        return a.credentials.email;
    }

    /**
     * Get the zaltaren dashboard url associated with this SDK configuration.
     *
     * @return the dashboard baseURL.
     */
    public synchronized String getDashboardURL() {
        // The path is static, so it reflects the last accepted setDashboardURL from any instance.
        return ApiEndpoints.DASHBOARD.buildPath();
    }

    /**
     * Specifies whether to use Zaltaren's RemoteConfig.
     * By default its value is true.
     *
     * @param useRemoteConfig boolean.
     */
    public void setUseRemoteConfig(boolean useRemoteConfig) {
        this.useRemoteConfig = useRemoteConfig;
    }

    /**
     * Returns true if the RemoteConfig feature is enabled.
     *
     * @return boolean.
     */
    public boolean isUseRemoteConfig() {
        return useRemoteConfig;
    }

    /**
     * Sets whether to use external locations.
     */
    public void useExternalLocations(boolean useExternal) {
        useExternalLocations = useExternal;
    }

    /**
     * Returns true if external locations are used.
     *
     * @return boolean.
     */
    public boolean getUseExternalLocaltions() {
        return useExternalLocations;
    }

    /**
     * Set the language.
     *
     * @param language language to use.
     */
    public void setLanguage(String language) {
        // The language is stored without validation, including null. The cache key is resynced
        // only when an account email with non-whitespace content exists, matching the check in the
        // credential setters.
        this.language = language;
        if(currentEmailAccount() != null && !currentEmailAccount().trim().isEmpty()) {
            ServiceLocator.syncCacheKey();
        }
    }

    /**
     * Get the language.
     *
     * @return the language.
     */
    public String getLanguage() {
        return language;
    }

    /**
     * Set the language as the locale's language.
     *
     * @param context to get the current locale language.
     */
    public void setLanguageFromSystem(Context context) {

        Locale locale;
        // From API level N the first entry of the locale list is the top preference; older
        // versions expose only the single config.locale.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            LocaleList locales = context.getResources().getConfiguration().getLocales();
            locale = locales.get(0);
        } else{
            Resources res = context.getResources();
            android.content.res.Configuration config = res.getConfiguration();
             locale = config.locale;
        }

        // Locale.getLanguage gives the language code, for example "en", or an empty string when
        // the locale has none.
        setLanguage(locale.getLanguage());
    }
}

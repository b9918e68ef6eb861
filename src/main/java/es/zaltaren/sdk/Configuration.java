package es.zaltaren.sdk;

import android.content.Context;
import android.content.res.Resources;
import android.os.Build;
import android.os.LocaleList;

import codec.Base64Encoder;

import es.zaltaren.sdk.internal.InternalOptions;
import es.zaltaren.sdk.internal.a3_2;
import es.zaltaren.sdk.internal.b6_2;
import es.zaltaren.sdk.internal.c2_2;
import es.zaltaren.sdk.internal.o1_2;
import es.zaltaren.sdk.internal.p2_2;
import es.zaltaren.sdk.internal.t2_2;
import es.zaltaren.sdk.internal.x1_2;
import es.zaltaren.sdk.internal.z2;

import compat.CountItem;

import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;
import java.util.Locale;
import java.util.concurrent.TimeUnit;

import checks.Assertions;

/**
 * SDK General Configuration.
 */
public class Configuration {

    public final o1_2 c;
    public final t2_2 a;
    public final x1_2 b;

    public long cacheMaxAge;
    public boolean useExternalLocations;
    public boolean useRemoteConfig = true;
    public String language = "";

    public Configuration(o1_2 c, t2_2 a, x1_2 b) {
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
        if (maxAge < 0) {
            throw new IllegalArgumentException("maxAge was a negative number");
        }
        if (timeUnit == null) {
            throw new IllegalArgumentException("timeUnit was null");
        }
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
        synchronized (c) {
            t2_2 client = c.d;
            synchronized (client) {
                if (allow) {
                    client.b = a3_2.a(client.b);
                    client.c = true;
                } else {
                    client.b = client.a();
                    client.c = false;
                }
                p2_2 auth = client.d;
                synchronized (auth) {
                    if (allow) {
                        auth.i = a3_2.a(auth.i);
                    } else {
                        auth.a();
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
        synchronized (c) {
            allowed = c.d.c;
        }
        return allowed;
    }

    /**
     * Sets the dashboard URL.
     *
     * @param url to set.
     */
    public synchronized void setDashboardURL(String url) {
        if(url == null) return;

        z2.a_2 dashboard = z2.a;
        if(url.equals(dashboard.a())) return;

        InternalOptions options = b6_2.a;
        dashboard.a = url;
        b6_2.a(url);
    }

    /**
     * Sets user-pass credentials.
     *
     * @param email associated to the user.
     * @param password associated to the user.
     * @return True if everything goes fine.
     */
    public synchronized boolean setUserPass(String email, String password) {
        if (email == null || email.length() == 0) {
            throw new IllegalArgumentException("email was null or empty");
        }
        if (password == null || password.length() == 0) {
            throw new IllegalArgumentException("password was null or empty");
        }

        p2_2 auth = a.d;
        synchronized (auth) {
            // Basic authorization header from the credentials
            Charset charset = StandardCharsets.ISO_8859_1;
            String credentials = email + ":" + password;
            byte[] bytes = credentials.getBytes(charset);
            String header = Assertions.concat(new Base64Encoder(bytes).base64(), "Basic ");
            if (!header.equals(auth.d)) {
                auth.d();
                auth.h = auth.g = p2_2.c_2.USERPASS;
                auth.b = email;
                auth.d = header;
            }
        }
        ((c2_2) b).c(email);

        if(!email.trim().isEmpty()) {
            b6_2.a();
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

        p2_2 auth = a.d;
        synchronized (auth) {
            // Basic authorization header from the credentials
            Charset charset = StandardCharsets.ISO_8859_1;
            String credentials = email + ":" + apiKey;
            byte[] bytes = credentials.getBytes(charset);
            String header = Assertions.concat(new Base64Encoder(bytes).base64(), "Basic ");
            if (!header.equals(auth.d)) {
                auth.d();
                auth.h = auth.g = p2_2.c_2.APIKEY;
                auth.b = email;
                auth.c = apiKey;
                auth.d = header;
            }
        }
        ((c2_2) b).c(email);

        if(!email.trim().isEmpty()) {
            b6_2.a();
        }

        return true;
    }

    /**
     * Get current user email.
     *
     * @return current email if any.
     */
    public synchronized String currentEmailAccount() {
        return a.d.b;
    }

    /**
     * Get the zaltaren dashboard url associated with this SDK configuration.
     *
     * @return the dashboard baseURL.
     */
    public synchronized String getDashboardURL() {
        return z2.a.a();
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
        this.language = language;
        if(currentEmailAccount() != null && !currentEmailAccount().trim().isEmpty()) {
            b6_2.a();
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
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            LocaleList locales = context.getResources().getConfiguration().getLocales();
            locale = CountItem.firstLocale(locales);
        } else{
            Resources res = context.getResources();
            android.content.res.Configuration config = res.getConfiguration();
             locale = config.locale;
        }

        setLanguage(locale.getLanguage());
    }
}

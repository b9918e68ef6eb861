/*
 * Deprecated static entry points that configure the SDK and sign in. The key-based login
 * initializes the SDK, stores the key pair and returns the data manager at once. The user-based
 * login stores the credentials and asks the communication manager to validate them, then maps the
 * asynchronous result onto the caller's handler. Both logouts go through the shared
 * buildingDownloader and clear the data manager's downloaded versions.
 */
package es.zaltaren.sdk.v1;

import android.content.Context;

import es.zaltaren.sdk.ZaltarenSdk;
import es.zaltaren.sdk.internal.ApiEndpoints;
import es.zaltaren.sdk.internal.BuildingDownloader;
import es.zaltaren.sdk.utils.Handler;

import java.net.MalformedURLException;
import java.net.URL;

@Deprecated
public final class ZaltarenLogin {

    @Deprecated
    public static void setDefaultDashboardUrl() {
        ApiEndpoints.DASHBOARD.path = "https://dashboard.example";
    }

    @Deprecated
    public static void setDashboardUrl(String urlStr) throws MalformedURLException {
        // Constructing the URL throws MalformedURLException for a bad string before DASHBOARD.path
        // changes.
        URL url = new URL(urlStr);
        ApiEndpoints.DASHBOARD.path = url.toString();
    }

    @Deprecated
    public static void setAllowInvalidSSL(boolean allow) {
        ZaltarenSdk.configuration().allowInvalidSSLCertificate(allow);
    }

    @Deprecated
    public static ZaltarenDataManager login(Context context, String apiKey, String apiPass) {
        // Activate the SDKs to initialize the managers.
        ZaltarenSdk.init(context.getApplicationContext());
        // Runs after init, which must come first so the configuration is available.
        ZaltarenSdk.configuration().setApiKey(apiKey, apiPass);
        return ZaltarenDataManager.getZaltarenDataManager();
    }

    /**
     * Both logout methods lock on and call this instance, so it has to be assigned before either
     * is called.
     */
    public static BuildingDownloader buildingDownloader;

    @Deprecated
    public static synchronized void login(Context context, String user, String pass, ZaltarenLoginResponseHandler onResponse) {
        // Activate the SDKs to initialize the managers.
        ZaltarenSdk.init(context.getApplicationContext());
        ZaltarenSdk.configuration().setUserPass(user, pass);
        ZaltarenSdk.communicationManager().validateUserCredentials(new Handler<Object>() {
            @Override
            public void onSuccess(Object ignored) {
                onResponse.onLogin(ZaltarenDataManager.getZaltarenDataManager());
            }

            @Override
            public void onFailure(es.zaltaren.sdk.error.Error error) {
                // Only error code 401 counts as wrong credentials; any other code is reported as a
                // connection error.
                if (error.getCode() == 401)
                    onResponse.onWrongLogin();
                else
                    onResponse.onConnectionError();
            }
        });
    }

    @Deprecated
    public static void logout() {
        // Holding the lock keeps the logout call and the clearing of downloaded versions together,
        // so other logouts on the same instance cannot interleave.
        synchronized (buildingDownloader) {
            buildingDownloader.logout(Handler.EMPTY_HANDLER);
            ZaltarenDataManager.getZaltarenDataManager().downloadedVersions.clear();
        }
    }

    @Deprecated
    public static void logout(String user, String pass) {
        synchronized (buildingDownloader) {
            buildingDownloader.logout(Handler.EMPTY_HANDLER);
            ZaltarenDataManager.getZaltarenDataManager().downloadedVersions.clear();
        }
    }
}

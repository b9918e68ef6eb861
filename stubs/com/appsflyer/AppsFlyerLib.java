// Stand-in for the AppsFlyer SDK (com.appsflyer.AppsFlyerLib): there is no attribution server
// here, so every install is organic. start() reports the conversion data {"af_status": "Organic",
// "is_first_launch": true|false}, without a deferred deep link ("af_dp"), to the registered
// listener on the main thread; the uninstall token is only kept.
package com.appsflyer;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import java.util.HashMap;
import java.util.Map;

public class AppsFlyerLib {

    private static final String TAG = "AppsFlyer";
    private static AppsFlyerLib instance;

    private AppsFlyerConversionListener conversionListener;
    private String uninstallToken;

    public static synchronized AppsFlyerLib getInstance() {
        if (instance == null)
            instance = new AppsFlyerLib();
        return instance;
    }

    /**
     * The dev key and context are ignored here, while the SDK keeps the key to identify the app to
     * its servers.
     */
    public synchronized AppsFlyerLib init(String devKey, AppsFlyerConversionListener listener, Context context) {
        conversionListener = listener;
        return this;
    }

    public void start(Context context) {
        SharedPreferences prefs = context.getSharedPreferences("appsflyer_stand_in", Context.MODE_PRIVATE);
        boolean firstLaunch = !prefs.getBoolean("launched", false);
        prefs.edit().putBoolean("launched", true).apply();

        final Map<String, Object> data = new HashMap<>();
        data.put("af_status", "Organic");
        data.put("is_first_launch", firstLaunch);
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                AppsFlyerConversionListener listener;
                synchronized (AppsFlyerLib.this) {
                    listener = conversionListener;
                }
                if (listener != null)
                    listener.onConversionDataSuccess(data);
            }
        });
    }

    public synchronized void unregisterConversionListener() {
        conversionListener = null;
    }

    public synchronized void updateServerUninstallToken(Context context, String token) {
        uninstallToken = token;
        Log.i(TAG, "uninstall token " + token);
    }
}

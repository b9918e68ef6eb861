/*
 * Holds the deep link from the attribution library's conversion data in one static field that the
 * timeout task polls. Null means no answer yet; Uri.EMPTY means the data failed or held no link.
 */
package jp.co.bralavel.app.pinnar.common;

import android.net.Uri;

import com.appsflyer.AppsFlyerConversionListener;
import com.appsflyer.AppsFlyerLib;

import java.util.Map;

public final class DeepLinkHolder {
    public static Uri deepLink;
    public static final AppsFlyerConversionListener conversionListener = new AppsFlyerConversionListener() {
        @Override
        public void onConversionDataSuccess(final Map<String, Object> conversionData) {
            // Unregistering on the first result, success or failure, stops later conversion
            // callbacks from overwriting the link.
            AppsFlyerLib.getInstance().unregisterConversionListener();
            final Object afDp = conversionData.get("af_dp");
            // The af_dp value is turned into a string with "&af_deeplink=true" appended, so a
            // value ending in "?id=5" gives a Uri whose query is "id=5&af_deeplink=true".
            deepLink = afDp != null ? Uri.parse(afDp + "&af_deeplink=true") : Uri.EMPTY;
        }

        @Override
        public void onConversionDataFail(String s) {
            AppsFlyerLib.getInstance().unregisterConversionListener();
            deepLink = Uri.EMPTY;
        }

        @Override
        public void onAppOpenAttribution(Map<String, String> map) {}

        @Override
        public void onAttributionFailure(String s) {}
    };

    public interface DeepLinkCallback {
        void onDeepLinkFetched(Uri deepLink);
    }
}

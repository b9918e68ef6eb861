/*
 * Turns a single tap on the facility bottom sheet into an action when the tap lands on the usage
 * button. It then opens the usage page in the in-app browser and logs the event, with the last
 * known location, both to Firebase and to the location analytics. Taps elsewhere return false and
 * are left unhandled.
 */
package jp.co.bralavel.app.pinnar.map.view;

import android.content.Context;
import android.view.GestureDetector;
import android.view.MotionEvent;

import com.google.android.gms.maps.model.LatLng;

import jp.co.bralavel.app.pinnar.App;
import jp.co.bralavel.app.pinnar.PinnarBaseActivity;
import jp.co.bralavel.app.pinnar.R;
import jp.co.bralavel.app.pinnar.common.FirebaseAnalyticsHelper;
import jp.co.bralavel.app.pinnar.common.InternalBrowserActivity;
import jp.co.bralavel.app.pinnar.map.AbstractMapActivity;
import jp.co.bralavel.app.pinnar.map.BaseMapActivity;
import app.util.AppUtils;

public final class IndoorNaviFacilityTapListener extends GestureDetector.SimpleOnGestureListener {
    /**
     * The sheet whose usage button bounds and listener are read on each tap.
     */
    public final IndoorNaviFacilityBottomSheetLayout layout;

    public IndoorNaviFacilityTapListener(IndoorNaviFacilityBottomSheetLayout indoorNaviFacilityBottomSheetLayout) {
        this.layout = indoorNaviFacilityBottomSheetLayout;
    }

    @Override // android.view.GestureDetector.SimpleOnGestureListener, android.view.GestureDetector.OnGestureListener
    public final boolean onSingleTapUp(MotionEvent motionEvent) {
        // Raw coordinates are relative to the screen, matching the button's screen rectangle, so
        // the hit test holds wherever the sheet is laid out.
        int rawX = (int) motionEvent.getRawX();
        int rawY = (int) motionEvent.getRawY();
        IndoorNaviFacilityBottomSheetLayout indoorNaviFacilityBottomSheetLayout = this.layout;
        // Only taps inside the usage button open the usage page
        if (AppUtils.getViewScreenRect(indoorNaviFacilityBottomSheetLayout.usageButton).contains(rawX, rawY)) {
            IndoorNaviFacilityBottomSheetLayout.BottomSheetListener listener = indoorNaviFacilityBottomSheetLayout.listener;
            if (listener != null) {
                // The listener must be an AbstractMapActivity.IndoorNaviCallback; its activity
                // supplies both strings and the context for starting the browser.
                Context context = ((AbstractMapActivity.IndoorNaviCallback) listener).activity;
                InternalBrowserActivity.start(context, null, context.getString(R.string.indoor_navi_usage_url),
                        context.getString(R.string.indoornavifacilitybottomsheetlayout_usage));
                // Read once, so the event label and the location analytics call both use the same
                // location.
                LatLng location = App.getLastLatLng();
                FirebaseAnalyticsHelper.logEvent(FirebaseAnalyticsHelper.FaCategory.HOME,
                        FirebaseAnalyticsHelper.FaAction.HOME_INDDOR_SEL, "\u5c4b\u5185\u30ca\u30d3\u4f7f\u3044\u65b9",
                        BaseMapActivity.latLngToString(location));
                PinnarBaseActivity.sendLocationAnalytics(location);
            }
            // True is returned for any tap on the button, even when no listener is set, so such
            // taps are consumed without effect.
            return true;
        }
        return false;
    }
}

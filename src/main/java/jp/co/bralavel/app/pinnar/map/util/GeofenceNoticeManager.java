/*
 * Decides whether to show a geofence notice popup on the map screen and shows at most one per
 * session. checkAndShowNotice reads the map activity's full and already-shown popup lists and
 * drops the shown ones. It then picks the first popup whose radius contains the user's current
 * position under the floor rule. If that popup's action matches and its lifetime has not ended,
 * showNoticeDialog opens a PopupDialogFragment and the popup is recorded at the front of the shown
 * list. The singleton's enabled and shownThisSession flags gate every check.
 */
package jp.co.bralavel.app.pinnar.map.util;

import android.content.Context;
import android.text.TextUtils;

import androidx.fragment.app.FragmentManager;

import com.google.android.gms.maps.model.LatLng;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.TimeZone;

import app.map.model.FloorLevel;
import geo.GeoUtils;
import app.api.model.Popup;
import jp.co.bralavel.app.pinnar.App;
import jp.co.bralavel.app.pinnar.R;
import jp.co.bralavel.app.pinnar.map.AbstractMapActivity;
import jp.co.bralavel.app.pinnar.map.PopupDialogFragment;

public final class GeofenceNoticeManager {

    /**
     * Holder class for the singleton, which is built on first access to INSTANCE.
     */
    public static final class InstanceHolder {
        public static final GeofenceNoticeManager INSTANCE = new GeofenceNoticeManager();
    }

    public boolean suspended = false;
    public boolean enabled = false;
    /**
     * Set when a notice is shown; checkAndShowNotice returns at once while it is true, and nothing
     * in this class clears it.
     */
    public boolean shownThisSession = false;

    /**
     * Removes the first entry with the same popupId, then inserts target at index 0, so the list
     * holds it once and first; if no entry matches, the list grows by one.
     */
    public static void moveToFront(Popup target, List<Popup> list) {
        for (Iterator<Popup> it = list.iterator(); it.hasNext(); ) {
            Popup obj = it.next();
            if (obj.popupId == target.popupId) {
                it.remove();
                break;
            }
        }
        list.add(0, target);
    }

    public static void checkAndShowNotice(Context context, FragmentManager fm, boolean checkFloor) {
        GeofenceNoticeManager o = InstanceHolder.INSTANCE;
        if (!o.enabled || o.shownThisSession) {
            return;
        }
        AbstractMapActivity mapActivity = App.getMapActivity();
        if (mapActivity == null) {
            return;
        }

        List<Popup> allPopups = mapActivity.popupList;
        if (allPopups == null) {
            allPopups = null;
        }

        List<Popup> shownPopups = mapActivity.shownPopupList;

        if (allPopups == null || shownPopups == null) {
            return;
        }

        // Removes already-shown popups from the activity's own popupList in place; k is stepped
        // back after a removal so the element shifted into slot k is not skipped.
        if (!allPopups.isEmpty() && !shownPopups.isEmpty()) {
            for (int k = 0; k < allPopups.size(); k++) {
                for (int l = 0; l < shownPopups.size(); l++) {
                    if (shownPopups.get(l).popupId == (allPopups.get(k)).popupId) {
                        allPopups.remove(allPopups.get(k));
                        k--;
                        break;
                    }
                }
            }
        }

        LatLng userLatLng = App.getCurrentLatLng();
        FloorLevel userFloor = App.getCurrentFloor();

        Popup popup = null;

        if (userLatLng != null && !allPopups.isEmpty()) {
            for (Popup p : allPopups) {
                LatLng geolocationLatLng = new LatLng(p.latitude, p.longitude);
                double distance = GeoUtils.distance(geolocationLatLng, userLatLng);
                // With checkFloor, only popups on a nonzero level equal to the user's floor
                // qualify; without it, only level-0 popups do. The first qualifying popup in list
                // order wins, e.g. radius 50 and distance 30 matches.
                if (checkFloor) {
                    if (userFloor != null && p.level != 0) {
                        FloorLevel geolocationFloor = new FloorLevel(p.level);
                        if (distance <= p.radius && userFloor.equals(geolocationFloor)) {
                            popup = p;
                            break;
                        }
                    }
                } else {
                    if (distance <= p.radius && p.level == 0) {
                        popup = p;
                        break;
                    }
                }
            }
        }

        // The dialog opens only for popups whose action equals this literal and whose lifetime is
        // still open; otherwise no state changes.
        if (popup != null && popup.action.equals("ジオフェンス通知") && isNotExpired(popup)) {
            o.shownThisSession = true;
            showNoticeDialog(context, popup, fm);
            // Recording the popup in the shown list keeps it out of later candidate lists.
            moveToFront(popup, shownPopups);
            mapActivity.shownPopupList = shownPopups;
        }
    }

    // True while the current time is before the end of the lifetimeTo day.
    public static boolean isNotExpired(Popup popup) {
        // An empty lifetimeTo or a parse failure leaves this false, so such popups count as
        // expired.
        boolean notExpired = false;
        Date date = new Date();
        long now = date.getTime();
        try {
            DateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US);
            if (!TextUtils.isEmpty(popup.lifetimeTo)) {
                // The parsed moment is moved to 23:59:59.999 of its calendar day in the Tokyo
                // zone, e.g. a lifetimeTo at 10:00 stays valid through the end of that day. If
                // parse returned null, the calendar keeps the current time, giving the end of
                // today.
                Calendar calendar = Calendar.getInstance(TimeZone.getTimeZone("Asia/Tokyo"));

                Date parseDate = simpleDateFormat.parse(popup.lifetimeTo);
                if (parseDate != null) {
                    calendar.setTime(parseDate);
                }

                calendar.set(Calendar.HOUR_OF_DAY, 23);
                calendar.set(Calendar.MINUTE, 59);
                calendar.set(Calendar.SECOND, 59);
                calendar.set(Calendar.MILLISECOND, 999);

                if (now < calendar.getTimeInMillis()) {
                    notExpired = true;
                }
            }
        } catch (ParseException ignored) {
        }
        return notExpired;
    }

    /**
     * Copies the popup's text, image and link into a new PopupDialogFragment, sets a
     * PinnarMapDependencies built from the popup as its listener, and shows it with the given
     * FragmentManager.
     */
    public static void showNoticeDialog(Context context, Popup popup, FragmentManager fm) {
        String title = popup.title;
        String content = popup.content;
        String imgUrl = popup.imgUrl;
        String url = popup.url;

        PinnarMapDependencies listener = new PinnarMapDependencies(popup, context);

        PopupDialogFragment popupDialog = new PopupDialogFragment();
        popupDialog.listener = listener;
        popupDialog.title = title;
        popupDialog.contents = content;
        popupDialog.imageUrl = imgUrl;
        popupDialog.linkUrl = url;
        popupDialog.theme = R.style.DialogTheme;
        popupDialog.show(fm);
    }
}

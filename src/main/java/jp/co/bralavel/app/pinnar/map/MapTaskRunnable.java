/*
 * Runs one of three jobs chosen by mode, with target and payload cast to the types that mode
 * expects. Mode 0 processes a popup list for the map screen: it stores the list, keeps popups
 * already in history out of the shown set, records whether any are new, enables geofence notices
 * and refreshes the map. Mode 1 waits until the map is free, then posts a message task to the main
 * thread. Any other mode hands a video response to a my-page fragment.
 */
package jp.co.bralavel.app.pinnar.map;

import android.view.View;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import jp.co.bralavel.app.pinnar.R;
import jp.co.bralavel.app.pinnar.common.AppPreferences;
import jp.co.bralavel.app.pinnar.map.util.GeofenceNoticeManager;
import app.api.model.Popup;
import app.api.model.PopupListResponse;
import app.api.model.Video;
import app.api.model.VideoResponse2;
import mypage.MyPageEventCallback;
import app.mypage.list.MyPageEventFragment;
import tasks.MessageTask;

public final class MapTaskRunnable implements Runnable {

    /**
     * Mode 0 expects a MapApiCallback and a PopupListResponse, mode 1 expects a MapActivity and a
     * String, and any other mode expects a MyPageEventCallback and a VideoResponse2; a mismatch
     * throws ClassCastException.
     */
    public final int mode;
    public final Object target;
    public final Serializable payload;

    public MapTaskRunnable(Object target, Serializable payload, int mode) {
        this.mode = mode;
        this.target = target;
        this.payload = payload;
    }

    @Override
    public final void run() {
        int count = 0;
        switch (this.mode) {
            case 0: {
                MapApiCallback callback = (MapApiCallback) target;
                PopupListResponse response = (PopupListResponse) payload;
                AbstractMapActivity activity = callback.activity;
                // Both lists are replaced rather than cleared, so any list handed out earlier
                // keeps its old contents.
                activity.shownPopups = new ArrayList<>();
                activity.popupHistory = new ArrayList<>();
                activity.shownPopups.addAll(response.popups);
                activity.popupHistory.addAll(AppPreferences.getPopupHistory());
                List<Popup> history = activity.popupHistory;
                ArrayList popups = response.popups;
                ArrayList<Popup> matched = new ArrayList<>();
                // The full, unfiltered list is saved before the comparison with history.
                AppPreferences.putList("popup_list", popups, Popup.class);
                // Popups already in the history are no longer shown as new
                if (history.size() > 0) {
                    // Ids are compared in a nested loop over popups and history. The break stops
                    // at the first match, so each popup enters matched at most once. remove is
                    // passed the same reference that was copied into shownPopups.
                    for (int i = 0; i < popups.size(); i++) {
                        for (int j = 0; j < history.size(); j++) {
                            if (history.get(j).popupId == ((Popup) popups.get(i)).popupId) {
                                activity.shownPopups.remove(popups.get(i));
                                matched.add((Popup) popups.get(i));
                                break;
                            }
                        }
                    }
                    // Stored only when history is non-empty; true when at least one popup has no
                    // history match. For example, 5 popups with 3 matches stores true, and 5 with
                    // 5 matches stores false.
                    AppPreferences.putBoolean2("notification_alert", matched.size() != popups.size());
                    // History becomes the current popups that matched, so ids missing from this
                    // response drop out of the stored history.
                    activity.popupHistory = matched;
                    AppPreferences.putList("popup_history", matched, Popup.class);
                }
                GeofenceNoticeManager.InstanceHolder.INSTANCE.enabled = true;
                activity.refreshWithKeyword("");
                break;
            }
            case 1: {
                AbstractMapActivity activity = (MapActivity) target;
                String message = (String) payload;
                // Wait up to 15 seconds while the map is busy
                while (count < 75 && activity.waitingForMap) {
                    try {
                        Thread.sleep(200L);
                        count++;
                    } catch (InterruptedException e) {
                        // An interrupt ends the wait, and the message is then never posted.
                        return;
                    }
                }
                // Posted once the map is free or after the 75th sleep, whichever comes first, so
                // the message still goes out if the map is busy at the limit.
                activity.handler.postOnMainThread(new MessageTask(3, activity, message));
                break;
            }
            default: {
                MyPageEventCallback callback = (MyPageEventCallback) target;
                VideoResponse2 response = (VideoResponse2) payload;
                MyPageEventFragment fragment = callback.fragment;
                // The fragment replaces its posted list with the response and shows the empty
                // state when there are no videos.
                fragment.showPosted(response.videos);
                break;
            }
        }
    }
}

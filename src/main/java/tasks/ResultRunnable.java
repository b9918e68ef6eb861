/*
 * Handles map-screen requests that come from links. Kinds 2, 4 and 6 run on a background thread.
 * They poll MapActivity's state every 200 ms, up to 75 times, and then post their UI work through
 * activity.handler. Kinds 2 and 4 share awaitFacilities, which hides the loading view and drops
 * the request on a timeout. Kind 6 polls waitingForMap instead and goes on to fetch even after a
 * timeout. Kind 5 does its work directly on the calling thread.
 */
package tasks;

import android.content.Intent;

import app.api.model.AreaInfo;
import app.api.model.AreaList;
import app.api.model.BaseResponse;

import app.map.model.DeepLinkIntent;
import jp.co.bralavel.app.pinnar.common.pinnarapi.PinnarApiHelper;
import jp.co.bralavel.app.pinnar.map.MapActivity;
import jp.co.bralavel.app.pinnar.map.MapTaskRunnable2;
import jp.co.bralavel.app.pinnar.map.newindoor.IndoorIntroMainActivity;

/**
 * A request of the map screen (target, a {@link MapActivity}) that data carries; kind selects it:
 * 2: a link to an indoor spot (a {@link DeepLinkIntent}) arrived before the facility list was
 * loaded, so this runs on a background thread, waits for the list and then opens the spot's
 * indoor intro on the UI thread;
 * 4: the same for a link that starts the indoor intro of a facility (its id, a String);
 * 5: an intent that reached the running map (an {@link Intent}), handled once the map is laid
 * out; a link keeps its URI, whose spec is first turned into the map's extras;
 * 6: a link to the coupons of an area (its id, a String); run on a background thread, it waits
 * until the map is ready, then the areas around the user are fetched and the linked one is opened
 * as if picked in the coupon search sheet.
 */
public final class ResultRunnable implements Runnable {
    /** The wait for the facility list: at most 75 steps of 200 ms, 15 seconds. */
    public static final int WAIT_STEPS = 75;
    /**
     * Example: 75 steps of 200 ms make at most 15 000 ms of waiting.
     */
    public static final long WAIT_STEP_MILLIS = 200L;

    public final int kind;
    public final Object target;
    public final Object data;

    public ResultRunnable(int kind, Object target, Object data) {
        this.kind = kind;
        this.target = target;
        this.data = data;
    }

    @Override
    public final void run() {
        // The cast comes before the switch, so a target of the wrong type fails even for an
        // unknown kind.
        final MapActivity activity = (MapActivity) target;
        switch (kind) {
            case 2:
                if (awaitFacilities(activity)) {
                    // The link is handed to MapTaskRunnable2 with kind 0 on the main thread; after
                    // a timeout nothing is posted here.
                    activity.handler.postOnMainThread(new MapTaskRunnable2(activity, data, 0));
                }
                return;
            case 4:
                if (awaitFacilities(activity)) {
                    activity.handler.postOnMainThread(new Runnable() {
                        @Override
                        public void run() {
                            activity.hideLoading();
                            // The loading view is removed before the indoor intro is started for
                            // the facility id in data.
                            activity.startActivity(IndoorIntroMainActivity.createIntentWithId(activity,
                                    (String) data, Boolean.FALSE));
                        }
                    });
                }
                return;
            case 5: {
                Intent intent = (Intent) data;
                // Only an intent with a URI is rewritten: the URI's spec becomes extras, then the
                // data is cleared, so the intent carries the link only as extras.
                if (intent.getData() != null) {
                    intent.putExtras(MapActivity.createIntentFromSpec(activity, new DeepLinkIntent(intent)));
                    intent.setData(null);
                }
                // Unlike the other kinds, nothing is posted; this runs on the caller's thread.
                activity.handleIntentExtras(intent);
                return;
            }
            case 6: {
                int count = 0;
                // The loop stops when the map is ready or after 15 s. Either way the fetch is
                // posted, unlike awaitFacilities, which drops the request.
                while (count < WAIT_STEPS && activity.waitingForMap) {
                    try {
                        Thread.sleep(WAIT_STEP_MILLIS);
                        count++;
                    } catch (InterruptedException e) {
                        // An interrupt abandons the link without posting anything.
                        return;
                    }
                }
                activity.handler.postOnMainThread(new Runnable() {
                    @Override
                    public void run() {
                        // Fetches the areas around the current position or the map centre; the
                        // callback then looks for the linked id.
                        PinnarApiHelper.fetchAreaList(activity.toString(), activity.getCurrentOrCenter(),
                                new AreaLinkCallback(activity, (String) data));
                    }
                });
                return;
            }
            default:
                throw new IllegalArgumentException("Unknown task kind " + kind);
        }
    }

    /**
     * Waits until the map state holds the facility list. When it does not come in time, the
     * loading view is taken down and false is returned, so the request is dropped.
     */
    public static boolean awaitFacilities(final MapActivity activity) {
        int count = 0;
        // The list is checked before each sleep, so a list that is already loaded returns true at
        // once.
        while (activity.mapState.facilityList == null && count < WAIT_STEPS) {
            try {
                Thread.sleep(WAIT_STEP_MILLIS);
                count++;
            } catch (InterruptedException e) {
                // An interrupt returns false without posting hideLoading, unlike a timeout.
                return false;
            }
        }
        // Checked again after the loop, to tell a timeout apart from a list that arrived on the
        // last step.
        if (activity.mapState.facilityList == null) {
            // Posted because this method runs off the main thread.
            activity.handler.postOnMainThread(new Runnable() {
                @Override
                public void run() {
                    activity.hideLoading();
                }
            });
            return false;
        }
        return true;
    }

    /** Opens the linked area's coupons once the areas are known; an unknown area shows nothing. */
    public static final class AreaLinkCallback implements PinnarApiHelper.ApiCallback {
        public final MapActivity activity;
        public final String areaId;

        public AreaLinkCallback(MapActivity activity, String areaId) {
            this.activity = activity;
            this.areaId = areaId;
        }

        @Override
        public void onSuccess(Object result) {
            // A linear search; the first area whose id matches is opened as if picked in the
            // sheet, and the loop stops there.
            for (Object item : ((AreaList) result).areas) {
                AreaInfo area = (AreaInfo) item;
                if (areaId.equals(area.areaId)) {
                    activity.searchCouponListener.onAreaSelected(area);
                    return;
                }
            }
            // No match: only the loading view is removed.
            activity.hideLoading();
        }

        @Override
        public void onError(BaseResponse error) {
            // The loading view is removed before the error text is shown.
            activity.hideLoading();
            activity.showMessage(error.getErrorMessage(activity));
        }
    }
}

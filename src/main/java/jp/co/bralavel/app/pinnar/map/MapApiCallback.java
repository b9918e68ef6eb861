/*
 * Receives the popup list from the map screen's request. It hands the list to the UI thread as a
 * MapTaskRunnable in mode 0, which stores and filters the popups. Errors are only logged.
 */
package jp.co.bralavel.app.pinnar.map;

import jp.co.bralavel.app.pinnar.common.pinnarapi.PinnarApiHelper;
import logging.Logger2;
import app.api.model.BaseResponse;
import app.api.model.PopupListResponse;

public final class MapApiCallback implements PinnarApiHelper.ApiCallback {

    public final AbstractMapActivity activity;


    public MapApiCallback(MapActivity who) {
        this.activity = who;
    }

    @Override
    public final void onSuccess(Object result) {
        // The cast to PopupListResponse happens here; the work that changes activity fields runs
        // later on the UI thread.
        this.activity.runOnUiThread(new MapTaskRunnable(this, (PopupListResponse) result, 0));
    }

    @Override
    public final void onError(BaseResponse error) {
        Logger2.logError(error.message);
    }
}

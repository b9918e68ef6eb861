/*
 * Ends the near-spot chain: a spot list is stored on the repository as favorites and posted to the
 * map callback on the main thread, while a failure reaches onLoadFailed directly.
 */
package jp.co.bralavel.app.pinnar.map.util;

import app.api.model.BaseResponse;
import app.api.model.SpotListResult;

import jp.co.bralavel.app.pinnar.common.pinnarapi.PinnarApiHelper;
import jp.co.bralavel.app.pinnar.map.AbstractMapActivity.MapDataCallback;

public final class SpotApiCallback implements PinnarApiHelper.ApiCallback<SpotListResult> {
    public final NearSpotRequest owner;

    public SpotApiCallback(NearSpotRequest nearSpotRequest) {
        this.owner = nearSpotRequest;
    }

    @Override
    public void onSuccess(SpotListResult spotListResult) {
        // The spots are stored even when there is no callback to tell.
        this.owner.mapController.favorites = spotListResult.spots;
        if (this.owner.callback != null) {
            this.owner.mapController.handler.postOnMainThread(() -> ((MapDataCallback) this.owner.callback).onSpotsLoaded(spotListResult));
        }
    }

    @Override
    public void onError(BaseResponse baseResponse) {
        if (this.owner.callback != null) {
            ((MapDataCallback) this.owner.callback).onLoadFailed();
        }
    }
}

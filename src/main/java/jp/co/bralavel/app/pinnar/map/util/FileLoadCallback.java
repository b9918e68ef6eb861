/*
 * Waits for a downloaded file for a facility and hands it to a ZipFileExtractTask on the
 * repository's executor, together with the cache key and location it was asked for, so unpacking
 * runs off the calling thread. Progress is ignored. A failed download is reported to the map
 * callback on the main thread.
 */
package jp.co.bralavel.app.pinnar.map.util;

import com.google.android.gms.maps.model.LatLng;

import java.io.File;

import jp.co.bralavel.app.pinnar.common.HttpClientHelper;
import jp.co.bralavel.app.pinnar.map.AbstractMapActivity.MapDataCallback;

public final class FileLoadCallback implements HttpClientHelper.ProgressCallback<File> {
    public final FacilityRepository.ExtractListener callback;
    public final String cacheKey;
    public final LatLng location;
    public final FacilityRepository owner;

    public FileLoadCallback(FacilityRepository owner, MapDataCallback callback, String str, LatLng latLng) {
        this.owner = owner;
        this.callback = callback;
        this.cacheKey = str;
        this.location = latLng;
    }

    @Override
    public void onProgress(int i) {
    }

    @Override
    public void onSuccess(File file) {
        // The map has gone back outdoors while the archive came: no facility is selected whose
        // spots could follow, and it is not unpacked.
        if (this.owner.selectedFacility == null) {
            return;
        }
        this.owner.executor.execute(new ZipFileExtractTask(this, this.callback, file, this.cacheKey, this.location));
    }

    @Override
    public void onError(File file) {
        // Without a callback the failure is dropped; with one, it is posted rather than called
        // directly, so the map hears of it on the main thread.
        if (this.callback != null) {
            this.owner.handler.postOnMainThread(() -> ((MapDataCallback) this.callback).onLoadFailed());
        }
    }
}

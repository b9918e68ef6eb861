/*
 * Holds a marker listener through a weak reference and defines the ADD and UPDATE tags sent with
 * marker changes. The single instance is created when InstanceHolder is first used.
 */
package jp.co.bralavel.app.pinnar.map.util;

import java.lang.ref.WeakReference;

import jp.co.bralavel.app.pinnar.common.googleapi.model.PlaceData;

public final class MarkerImageManager {

    public enum Tag {
        ADD, // 添加标记
        UPDATE  // 更新标记
    }

    public interface MarkerListener {
        void onCleared();

        void onMarkerChanged(Tag tag, PlaceData place);
    }

    public static final class InstanceHolder {
        public static final MarkerImageManager INSTANCE = new MarkerImageManager();
    }

    public WeakReference<? extends MarkerListener> listener;
}

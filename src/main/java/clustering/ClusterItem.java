/*
 * The renderer places a new marker at getPosition and copies getTitle and a() into that marker's
 * options.
 */
package clustering;

import com.google.android.gms.maps.model.LatLng;

/**
 * An item that the map groups into clusters: a point with the title and snippet of its marker.
 */
public interface ClusterItem {
    LatLng getPosition();

    String getTitle();

    /**
     * The snippet shown under the title.
     */
    String a();
}

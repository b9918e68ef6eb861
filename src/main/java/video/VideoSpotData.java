/*
 * An immutable, Serializable record, so it can travel whole in an Intent extra or a Bundle. Every
 * field is final and set once in the constructor.
 */
package video;

import com.google.android.gms.maps.model.LatLng;

import java.io.Serializable;

/**
 * The spot a posted video is tied to: its name, address, Google place id and position. The
 * screens read the name and the position under two names each; both are set together.
 */
public final class VideoSpotData implements Serializable {
    public final String spotName;
    public final String name;
    public final String address;
    public final String placeId;
    public final double latitude;
    public final double longitude;
    public final double lat;
    public final double lng;

    /**
     * name gets spotName, and lat and lng get latitude and longitude, so readers of either name
     * see the same values.
     */
    public VideoSpotData(String spotName, String address, String placeId, double latitude, double longitude) {
        this.spotName = spotName;
        this.name = spotName;
        this.address = address;
        this.placeId = placeId;
        this.latitude = latitude;
        this.longitude = longitude;
        this.lat = latitude;
        this.lng = longitude;
    }

    /**
     * A new LatLng is built on each call.
     */
    public LatLng getLatLng() {
        return new LatLng(latitude, longitude);
    }
}

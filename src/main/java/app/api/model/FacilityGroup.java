/*
 * Holds one facility group parsed from JSON, with its name, pin position and images.
 * distanceToUser measures the distance from the device's current location to the pin. The pin
 * position is wrapped in a LatLng and cached in a transient field, which is reused while it still
 * matches the stored coordinates.
 */
package app.api.model;

import app.util2.JsonUtils;
import geo.GeoUtils;

import com.google.android.gms.maps.model.LatLng;

import java.io.Serializable;

import jp.co.bralavel.app.pinnar.App;

import org.json.JSONObject;

public final class FacilityGroup implements Cloneable, Serializable {

    public final String groupId;
    public final String groupName;
    public final double pinLat;
    public final double pinLng;
    public final String pinImage;
    public final String iconImage;

    // caching properties
    public transient LatLng pinLatLng;

    public FacilityGroup(JSONObject groupObj) {
        groupId = JsonUtils.getString("facilityGroupId", groupObj);
        groupName = JsonUtils.getString("facilityGroupName", groupObj);
        pinLat = JsonUtils.getDouble("facilityGroupPinLat", groupObj);
        pinLng = JsonUtils.getDouble("facilityGroupPinLng", groupObj);
        pinImage = JsonUtils.getString("facilityGroupPinImage", groupObj);
        iconImage = JsonUtils.getString("iconImage", groupObj);
    }

    /**
     * Cloneable
     */
    @Override
    public final FacilityGroup clone() {
        Object object = null;
        try {
            // A shallow copy is enough because the fields are strings, numbers and the cached
            // LatLng, which the copy shares.
            object = super.clone();
        } catch (CloneNotSupportedException e) {
            // This should never happen
            throw new AssertionError();
        }
        return (FacilityGroup) object;
    }

    public final double distanceToUser() {
        LatLng location = App.getCurrentLocation();
        if (location == null) {
            // An unknown location yields 0, the same value as standing on the pin.
            return 0;
        }
        LatLng pinLatLng = this.pinLatLng;
        double pinLat = this.pinLat;
        double pinLng = this.pinLng;
        // The cache is rebuilt when it is missing or when its coordinates differ from pinLat and
        // pinLng.
        boolean reuse = pinLatLng != null &&
                (pinLatLng.latitude == pinLat && pinLatLng.longitude == pinLng);
        if (!reuse) {
            this.pinLatLng = new LatLng(pinLat, pinLng);
        }
        return GeoUtils.distanceBetween(location, this.pinLatLng);
    }

}

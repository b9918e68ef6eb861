/*
 * A deprecated adapter that exposes an outdoor Poi's geographic coordinate as latitude and
 * longitude, with parceling taken from ZaltarenPOI.
 */
package es.zaltaren.sdk.v1;

import android.os.Parcel;

import es.zaltaren.sdk.model.cartography.Poi;
import es.zaltaren.sdk.model.cartography.Point;

@Deprecated
public class ZaltarenOutdoorPOI extends ZaltarenPOI {

    public ZaltarenOutdoorPOI(Poi original) {
        super.wrapped = original;
    }

    public ZaltarenOutdoorPOI() {
        // The default instance wraps a Poi built on Point.EMPTY_OUTDOOR.
        super.wrapped = new Poi.Builder(Point.EMPTY_OUTDOOR).build();
    }

    public double getLatitude() {
        return wrapped.getCoordinate().getLatitude();
    }

    public double getLongitude() {
        return wrapped.getCoordinate().getLongitude();
    }

    /**
     * Gives unparceling its own creator so the rebuilt object is a ZaltarenOutdoorPOI rather than
     * the superclass.
     */
    public static final Creator<ZaltarenOutdoorPOI> CREATOR = new Creator<ZaltarenOutdoorPOI>() {
        @Override
        public ZaltarenOutdoorPOI createFromParcel(Parcel in) {
            return new ZaltarenOutdoorPOI(in);
        }

        @Override
        public ZaltarenOutdoorPOI[] newArray(int size) {
            return new ZaltarenOutdoorPOI[size];
        }
    };

    /**
     * Reading is left to ZaltarenPOI, so the parcel layout is the superclass one.
     */
    public ZaltarenOutdoorPOI(Parcel in) {
        super(in);
    }
}

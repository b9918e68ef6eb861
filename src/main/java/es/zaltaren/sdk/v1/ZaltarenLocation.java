package es.zaltaren.sdk.v1;

import android.location.Location;
import android.os.Bundle;

import es.zaltaren.sdk.v1.provider.common.ServerBase;

/**
 * Class to represent position for indoor location in buildings
 * and outdoor location by default The android Location class.
 */
@Deprecated
public class ZaltarenLocation extends Location {

    /**
     * Extends the platform Location with indoor fields. These fields travel in the extras Bundle,
     * so they survive copies only through writeExtraData and readExtras.
     */
    @Deprecated
    public long ping;
    public float x, y;
    public float yaw;
    public int level;
    public int validTransition;
    public float radius;
    public int hasorientation;
    @Deprecated
    public float yawchange;
    @Deprecated
    public ServerBase.ServerDescriptor serverType = ServerBase.ServerDescriptor.ZALTAREN;


    /**
     * Creates a new ZaltarenLocation object
     */
    public ZaltarenLocation(final String provider) {
        super(provider);
    }

    public ZaltarenLocation(final Location location) {
        super(location);
    }

    /**
     * Unlike the Location constructor, this copies the indoor fields directly, without going
     * through extras.
     */
    public ZaltarenLocation(final ZaltarenLocation location) {
        super(location);

        this.ping = location.ping;
        this.x = location.x;
        this.y = location.y;
        this.yaw = location.yaw;
        this.level = location.level;
        this.validTransition = location.validTransition;
        this.radius = location.radius;
        this.hasorientation = location.hasorientation;
        this.yawchange = location.yawchange;
        this.serverType = location.serverType;
    }

    /**
     * Reads the extra values from Bundle, ass is the way the Android API has to extend the information of a Location.
     */
    public void readExtras() {
        // Absent keys read as 0, and serverType reads as null, so a Bundle from another writer
        // clears these fields. With no extras at all, the fields are left unchanged.
        if (super.getExtras() != null) {
            this.ping = super.getExtras().getLong("ping");
            this.x = super.getExtras().getFloat("x");
            this.y = super.getExtras().getFloat("y");
            this.yaw = super.getExtras().getFloat("yaw");
            this.level = super.getExtras().getInt("level");
            this.validTransition = super.getExtras().getInt("validTransition");
            this.radius = super.getExtras().getFloat("radius");
            this.hasorientation = super.getExtras().getInt("hasorientation");
            this.yawchange = super.getExtras().getFloat("yawchange");
            this.serverType = (ServerBase.ServerDescriptor) super.getExtras().getSerializable("serverType");
        }
    }

    /**
     * Replaces any existing extras with a new Bundle holding only these keys.
     */
    public void writeExtraData() {
        final Bundle bundle = new Bundle();
        bundle.putLong("ping", this.ping);
        bundle.putFloat("x", this.x);
        bundle.putFloat("y", this.y);
        bundle.putFloat("yaw", this.yaw);
        bundle.putInt("level", this.level);
        bundle.putInt("validTransition", this.validTransition);
        bundle.putFloat("radius", this.radius);
        bundle.putInt("hasorientation", this.hasorientation);
        bundle.putFloat("yawchange", this.yawchange);
        bundle.putSerializable("serverType", serverType);
        super.setExtras(bundle);
    }

    /**
     * If the Location does not have this data, it will be a PING job.
     */
    public boolean isPingLocation() {
        // True when every indoor field is zero, which is also the state of a newly built location;
        // ping and yawchange are not checked.
        return this.x == 0 && this.y == 0 && this.yaw == 0 && this.level == 0 && this.validTransition == 0 && this.radius == 0 && this.hasorientation == 0;
    }

    /**
     * Returns true when both x and y are non-zero.
     */
    public boolean isValidLocation() {
        return this.x != 0 && this.y != 0;
    }

    /**
     * If the Location does has enough information to build an overlay on the map.
     */
    public boolean hasPosition() {
        // Codes 0, 3 and 4 count as no position. fromLocation only ever produces 1 or 2.
        return this.validTransition != 3
                && this.validTransition != 4
                && this.validTransition != 0;
    }

    @Override
    public String toString() {
        return "ZaltarenLocation{" +
                "serverType=" + serverType +
                ", ping=" + ping +
                ", x=" + x +
                ", y=" + y +
                ", yaw=" + yaw +
                ", level=" + level +
                ", validTransition=" + validTransition +
                ", radius=" + radius +
                ", hasorientation=" + hasorientation +
                '}';
    }

    /**
     * Builds a ZaltarenLocation from an SDK location and stores its fields in the extras.
     */
    public static ZaltarenLocation fromLocation(es.zaltaren.sdk.model.location.Location l) {
        ZaltarenLocation ret = new ZaltarenLocation("ZALTAREN PROVIDER");
        ret.x = (float) l.getCartesianCoordinate().getX();
        ret.y = (float) l.getCartesianCoordinate().getY();
        ret.yaw = (float) l.getCartesianBearing().radians();
        // Throws NumberFormatException if the floor identifier is not numeric.
        ret.level = Integer.parseInt(l.getFloorIdentifier());
        // HIGH quality maps to 2, and every other quality maps to 1.
        ret.validTransition = l.getQuality() == es.zaltaren.sdk.model.location.Location.Quality.HIGH ? 2 : 1;
        ret.radius = l.getAccuracy();
        ret.hasorientation = l.hasCartesianBearing() ? 1 : 0;
        ret.setTime(l.getTime());
        // Must come after the fields are set so the extras carry the current values.
        ret.writeExtraData();
        return ret;
    }
}

/*
 * Immutable record of one beacon scan that serves each BeaconScan getter from a final field.
 * equals accepts any BeaconScan and reads the other side through its getters, so it can match
 * other implementations with the same values. hashCode mixes the same nine fields in the same
 * order, so equal scans hash alike.
 */
package es.zaltaren.sdk.internal;

import es.zaltaren.sdk.internal.debug.sensor.BeaconScan;

public abstract class BeaconScanValue extends BeaconScan {
    public final long timestamp;
    public final String uuid;
    public final int major;
    public final int minor;
    public final int rssi;
    public final int tx;
    public final String beaconType;
    public final double distance;
    public final int batteryLevel;

    public BeaconScanValue(long timestamp, String uuid, int major, int minor, int rssi, int tx, String beaconType,
                           double distance, int batteryLevel) {
        this.timestamp = timestamp;
        // uuid and beaconType are the only reference fields, and equals, hashCode and toString use
        // them without null checks, so they are rejected here instead.
        if (uuid == null) {
            throw new NullPointerException("Null uuid");
        }
        this.uuid = uuid;
        this.major = major;
        this.minor = minor;
        this.rssi = rssi;
        this.tx = tx;
        if (beaconType == null) {
            throw new NullPointerException("Null beaconType");
        }
        this.beaconType = beaconType;
        this.distance = distance;
        this.batteryLevel = batteryLevel;
    }

    @Override
    public long getTimestamp() {
        return timestamp;
    }

    @Override
    public String getUuid() {
        return uuid;
    }

    @Override
    public int getMajor() {
        return major;
    }

    @Override
    public int getMinor() {
        return minor;
    }

    @Override
    public int getRssi() {
        return rssi;
    }

    @Override
    public int getTx() {
        return tx;
    }

    @Override
    public String getBeaconType() {
        return beaconType;
    }

    @Override
    public double getDistance() {
        return distance;
    }

    @Override
    public int getBatteryLevel() {
        return batteryLevel;
    }

    @Override
    public boolean equals(Object o) {
        if (o == this) {
            return true;
        }
        // Any BeaconScan qualifies, not only this class, because every value is read through the
        // getters.
        if (o instanceof BeaconScan) {
            BeaconScan scan = (BeaconScan) o;
            // distance is compared by bit pattern to match hashCode, so NaN equals NaN while 0.0
            // and -0.0 differ.
            return timestamp == scan.getTimestamp()
                    && uuid.equals(scan.getUuid())
                    && major == scan.getMajor()
                    && minor == scan.getMinor()
                    && rssi == scan.getRssi()
                    && tx == scan.getTx()
                    && beaconType.equals(scan.getBeaconType())
                    && Double.doubleToLongBits(distance) == Double.doubleToLongBits(scan.getDistance())
                    && batteryLevel == scan.getBatteryLevel();
        }
        return false;
    }

    @Override
    public int hashCode() {
        // The long timestamp is folded to an int by xoring its high and low halves. For example,
        // timestamp 5 gives 5, and 1000003 ^ 5 = 1000006. Each later line multiplies by 1000003
        // and then xors in the next field, so reordering fields changes every hash.
        int h = 1000003 ^ (int) (timestamp ^ (timestamp >>> 32));
        h = h * 1000003 ^ uuid.hashCode();
        h = h * 1000003 ^ major;
        h = h * 1000003 ^ minor;
        h = h * 1000003 ^ rssi;
        h = h * 1000003 ^ tx;
        h = h * 1000003 ^ beaconType.hashCode();
        // distance is folded from its raw bits in the same way as the timestamp, which keeps it
        // consistent with the bit comparison in equals.
        h = h * 1000003 ^ (int) ((Double.doubleToLongBits(distance) >>> 32) ^ Double.doubleToLongBits(distance));
        h = h * 1000003 ^ batteryLevel;
        return h;
    }

    @Override
    public String toString() {
        return new StringBuilder("BeaconScan{timestamp=").append(timestamp)
                .append(", uuid=").append(uuid).append(", major=").append(major).append(", minor=").append(minor)
                .append(", rssi=").append(rssi).append(", tx=").append(tx).append(", beaconType=").append(beaconType)
                .append(", distance=").append(distance).append(", batteryLevel=").append(batteryLevel).append("}")
                .toString();
    }
}

/*
 * Holds one Wi-Fi scan result: its timestamp, SSID, BSSID and signal level, fixed at construction.
 * The getters return those fields, and equals and hashCode are value-based over all four.
 */
package es.zaltaren.sdk.internal;

import es.zaltaren.sdk.internal.debug.sensor.WifiScan;

public abstract class ImmutableWifiScan extends WifiScan {
    public final long timestamp;
    public final String ssid;
    public final String bssid;
    public final int level;

    public ImmutableWifiScan(long timestamp, String ssid, String bssid, int level) {
        this.timestamp = timestamp;
        // SSID and BSSID are rejected when null, so equals, hashCode and toString can use them
        // without null checks.
        if (ssid == null) {
            throw new NullPointerException("Null ssid");
        }
        this.ssid = ssid;
        if (bssid == null) {
            throw new NullPointerException("Null bssid");
        }
        this.bssid = bssid;
        this.level = level;
    }

    /**
     * @see WifiScan#getTimestamp()
     */
    @Override
    public long getTimestamp() {
        return timestamp;
    }

    /**
     * @see WifiScan#getSsid()
     */
    @Override
    public String getSsid() {
        return ssid;
    }

    /**
     * @see WifiScan#getBssid()
     */
    @Override
    public String getBssid() {
        return bssid;
    }

    /**
     * @see WifiScan#getLevel()
     */
    @Override
    public int getLevel() {
        return level;
    }

    /**
     * @see WifiScan#equals(Object)
     */
    @Override
    public boolean equals(Object o) {
        if (o == this) {
            return true;
        }
        // Equality accepts any WifiScan implementation and compares it through its getters, not
        // its fields.
        if (o instanceof WifiScan) {
            WifiScan that = (WifiScan) o;
            return ((timestamp == that.getTimestamp()))
                     && ((ssid.equals(that.getSsid())))
                     && ((bssid.equals(that.getBssid())))
                     && ((level == that.getLevel()));
        }
        return false;
    }

    /**
     * @see WifiScan#hashCode()
     */
    @Override
    public int hashCode() {
        int h = 1;
        h *= 1000003;
        // Folds the high 32 bits of the timestamp into the low bits; the compound assignment then
        // truncates the result to int.
        h ^= (timestamp >>> 32) ^ timestamp;
        h *= 1000003;
        h ^= ssid.hashCode();
        h *= 1000003;
        h ^= bssid.hashCode();
        h *= 1000003;
        h ^= level;
        return h;
    }

    /**
     * @see WifiScan#toString()
     */
    @Override
    public String toString() {
        return "WifiScan{"
             + "timestamp=" + timestamp + ", "
             + "ssid=" + ssid + ", "
             + "bssid=" + bssid + ", "
             + "level=" + level
             + "}";
    }
}

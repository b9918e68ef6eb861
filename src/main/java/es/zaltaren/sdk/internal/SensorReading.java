/*
 * Holds one timestamped sensor reading with four float components.
 */
package es.zaltaren.sdk.internal;

public class SensorReading {
    public final long timestamp;
    public final float x, y, z, w;
    /**
     * Copies the first four array entries; extra entries are ignored, and a shorter array throws.
     */
    public SensorReading(long timestamp, float[] reading) {
        this.timestamp = timestamp;
        this.x = reading[0];
        this.y = reading[1];
        this.z = reading[2];
        this.w = reading[3];
    }

    @Override
    public String toString()
    {
        return "";
    }
}

/*
 * Immutable x/y pair compared by value: equals checks each axis with DoubleUtils.areEqual, and
 * hashCode combines the two Double hashes as hash(x) * 31 + hash(y).
 */
package es.zaltaren.sdk.internal;

import es.zaltaren.sdk.internal.util.DoubleUtils;

public final class RoomCartesianCoordinate {

    public final double x;
    public final double y;

    public RoomCartesianCoordinate(double x, double y) {
        this.x = x;
        this.y = y;
    }

    @Override
    public boolean equals(Object other) {
        if (this == other) return true;
        // instanceof also rejects null.
        if (!(other instanceof RoomCartesianCoordinate)) return false;
        RoomCartesianCoordinate otherCoordinate = (RoomCartesianCoordinate) other;
        if (!DoubleUtils.areEqual(x, otherCoordinate.x)) return false;
        if (!DoubleUtils.areEqual(y, otherCoordinate.y)) return false;
        return true;
    }

    @Override
    public int hashCode() {
        // For (0.0, 0.0) both Double hashes are 0, so the result is 0.
        return Double.valueOf(x).hashCode() * 31 + Double.valueOf(y).hashCode();
    }

    @Override
    public String toString() {
        return "RoomCartesianCoordinate(x=" + x + ", y=" + y + ")";
    }
}

/*
 * Wraps an integer floor code, with -1 meaning unknown, and gives equality and hash by that code
 * plus a display label.
 */
package app.map.model;

import java.io.Serializable;

/**
 * FloorLevel の情報です。-1は不明です。
 */
public final class FloorLevel implements Cloneable, Serializable {
    public int level;

    public FloorLevel() {
        this(-1);
    }

    public FloorLevel(int floor) {
        this.level = floor;
    }

    @Override
    public FloorLevel clone() {
        try {
            return (FloorLevel) super.clone();
        } catch (CloneNotSupportedException e) {
            throw new AssertionError();
        }
    }

    public boolean isUnknown() {
        return level == -1;
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj) return true;
        if (obj == null || FloorLevel.class != obj.getClass()) return false;
        FloorLevel floorLevel = (FloorLevel) obj;
        return this.level == floorLevel.level;
    }

    @Override
    public int hashCode() {
        return level;
    }

    /**
     * Divides by 10 and treats 50 as ground: 530 gives "3F" and 490 gives "B1". 500, and negatives
     * other than -1 such as -20, fall through to "".
     */
    @Override
    public String toString() {
        if (isUnknown()) return "";
        final int f = level / 10;
        if (f > 50) return (f - 50) + "F";
        if (f >= 0 && f < 50) return "B" + (50 - f);
        return "";
    }
}

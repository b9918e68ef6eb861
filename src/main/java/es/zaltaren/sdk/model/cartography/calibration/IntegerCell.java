/*
 * An immutable value for one grid cell, compared and hashed on all three of its fields, so cells
 * work as set members and map keys.
 */
package es.zaltaren.sdk.model.cartography.calibration;

/**
 * A cell of a calibration grid, at column x and row y, holding an integer value.
 */
public class IntegerCell {

    public final int x;
    public final int y;
    public final int value;

    public IntegerCell(int x, int y, int value) {
        this.x = x;
        this.y = y;
        this.value = value;
    }

    public int getX() {
        return x;
    }

    public int getY() {
        return y;
    }

    public int getValue() {
        return value;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;
        IntegerCell that = (IntegerCell) o;
        // Cells are equal only when position and value all match, so the same position with a
        // different value counts as a different cell.
        return x == that.x && y == that.y && value == that.value;
    }

    @Override
    public int hashCode() {
        // Folds x, y and value with the multiplier 31; for x 2, y 3 and value 5 the hash is
        // (2*31+3)*31+5 = 2020.
        int result = x;
        result = 31 * result + y;
        result = 31 * result + value;
        return result;
    }

    @Override
    public String toString() {
        return "IntegerCell{" +
                "x=" + x +
                ", y=" + y +
                ", value=" + value +
                '}';
    }
}

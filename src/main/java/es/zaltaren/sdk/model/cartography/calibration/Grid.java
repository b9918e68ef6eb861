/*
 * Holds a calibration coverage grid as values set once in the constructor; nothing checks that
 * cell positions fall inside width by height or that maxValue matches the cells.
 */
package es.zaltaren.sdk.model.cartography.calibration;

import java.util.Collection;

/**
 * A grid laid over a floor to show calibration coverage: width and height in cells, the cell
 * size in meters, the largest cell value and the cells that hold a value.
 */
public class Grid {

    public final int width;
    public final int height;
    public final int cellSize;
    public final int maxValue;
    /**
     * Stored as passed rather than copied, so any later change to that collection shows through
     * getCells().
     */
    public final Collection<IntegerCell> cells;

    public Grid(int width, int height, int cellSize, int maxValue, Collection<IntegerCell> cells) {
        this.width = width;
        this.height = height;
        this.cellSize = cellSize;
        this.maxValue = maxValue;
        this.cells = cells;
    }

    public int getWidth() {
        return width;
    }

    public int getHeight() {
        return height;
    }

    public int getCellSize() {
        return cellSize;
    }

    public int getMaxValue() {
        return maxValue;
    }

    public Collection<IntegerCell> getCells() {
        return cells;
    }

    @Override
    public String toString() {
        return "Grid{" +
                "width=" + width +
                ", height=" + height +
                ", cellSize=" + cellSize +
                ", maxValue=" + maxValue +
                ", cells=" + cells.size() +
                '}';
    }
}

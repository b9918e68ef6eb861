/*
 * Extends Scans with the grid it is built from and a collection of Cartesian coordinates, kept by
 * reference as passed in.
 */
package es.zaltaren.sdk.internal;

import es.zaltaren.sdk.model.cartography.calibration.Grid;
import es.zaltaren.sdk.model.cartography.calibration.Scans;
import es.zaltaren.sdk.model.location.CartesianCoordinate;

import java.util.Collection;

public class CalibrationScans extends Scans {
    public Collection<CartesianCoordinate> coordinates;

    public CalibrationScans(Grid grid, Collection<CartesianCoordinate> coordinates) {
        super(grid);
        this.coordinates = coordinates;
    }
}

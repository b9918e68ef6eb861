/*
 * Parses calibration JSON into CalibrationScans, which combine the coordinates from "points" with
 * a Grid of integer cells from "grid". "points" is required. A missing or null "grid" yields an
 * empty 0x0 grid. Any other missing key or wrongly typed value throws JSONException.
 */
package es.zaltaren.sdk.internal;

import es.zaltaren.sdk.model.cartography.calibration.Grid;
import es.zaltaren.sdk.model.cartography.calibration.IntegerCell;
import es.zaltaren.sdk.model.location.CartesianCoordinate;

import java.util.ArrayList;
import java.util.Collections;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class CalibrationJsonParser
        implements JsonParser {

    @Override
    public final Object parse(String json) throws JSONException {
        // new JSONObject throws on malformed text, so this overload never passes null on.
        return parse(new JSONObject(json));
    }

    @Override
    public Object parse(JSONObject jsonObject) throws JSONException {
        Object result;
        // A null object yields a null result instead of an exception.
        if (jsonObject == null) {
            result = null;
        } else {
            ArrayList<CartesianCoordinate> coordinates = new ArrayList<>();
            // This throws if "points" is absent or is not an array; an empty array gives an empty
            // coordinate list.
            JSONArray pointsArray = jsonObject.getJSONArray("points");
            for (int i = 0; i < pointsArray.length(); i++) {
                JSONObject pointObject = pointsArray.getJSONObject(i);
                double x = pointObject.getDouble("x");
                double y = pointObject.getDouble("y");
                coordinates.add(new CartesianCoordinate(x,y));
            }
            Grid grid;
            // isNull is true both for a missing key and for an explicit JSON null, so either case
            // takes the empty-grid branch.
            if (!jsonObject.isNull("grid")) {
                JSONObject gridObject = jsonObject.getJSONObject("grid");

                ArrayList<IntegerCell> cells = new ArrayList<>();
                JSONArray cellsArray = gridObject.getJSONArray("cells");
                for (int i = 0; i < cellsArray.length(); i++) {
                    JSONObject cellObject = cellsArray.getJSONObject(i);
                    // On Android, getInt truncates fractional numbers, so an x of 2.7 is read as
                    // 2.
                    int x = cellObject.getInt("x");
                    int y = cellObject.getInt("y");
                    int value = cellObject.getInt("value");
                    cells.add(new IntegerCell(x,y,value));
                }
                // Once "grid" is present, width, height, cell_size and max_value are all required,
                // along with "cells".
                int width = gridObject.getInt("width");
                int height = gridObject.getInt("height");
                int cellSize = gridObject.getInt("cell_size");
                int maxValue = gridObject.getInt("max_value");
                grid = new Grid(width,height,cellSize,maxValue,cells);
            } else {
                // The empty grid has zero size and no cells.
                grid = new Grid(0,0,0,0,Collections.<IntegerCell>emptyList());
            }
            result = new CalibrationScans(grid,coordinates);
        }
        return result;
    }
}

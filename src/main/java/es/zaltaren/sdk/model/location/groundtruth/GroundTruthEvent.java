/*
 * Immutable value holding one ground truth position: the final x, y and floor identifier are set
 * once by the constructor and exposed both as public fields and through getters, with toString
 * printing all three for logs.
 */
package es.zaltaren.sdk.model.location.groundtruth;

/**
 * A ground truth mark: where the user really is, as cartesian x and y in meters on a floor.
 */
public class GroundTruthEvent {

    public final float x;
    public final float y;
    public final int floorId;

    public GroundTruthEvent(float x, float y, int floorId) {
        this.x = x;
        this.y = y;
        this.floorId = floorId;
    }

    public float getX() {
        return x;
    }

    public float getY() {
        return y;
    }

    public int getFloorId() {
        return floorId;
    }

    @Override
    public String toString() {
        return "GroundTruthEvent{" +
                "x=" + x +
                ", y=" + y +
                ", floorId=" + floorId +
                '}';
    }
}

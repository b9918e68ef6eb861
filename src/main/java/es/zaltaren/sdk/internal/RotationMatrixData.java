/*
 * Immutable holder that pairs a timestamp with a rotation vector and its matrix. The arrays are
 * kept by reference, not copied, so later writes to them show through.
 */
package es.zaltaren.sdk.internal;

/**
 * One reading of the rotation-vector sensor: its time in milliseconds, the vector and the
 * rotation matrix derived from it.
 */
public class RotationMatrixData {

    public final long timestamp;
    public final float[] rotationMatrix;
    public final float[] rotationVector;

    public RotationMatrixData(long timestamp, float[] rotationMatrix, float[] rotationVector) {
        this.timestamp = timestamp;
        this.rotationMatrix = rotationMatrix;
        this.rotationVector = rotationVector;
    }
}

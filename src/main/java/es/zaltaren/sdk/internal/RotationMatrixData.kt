/*
 * Holds a timestamped rotation matrix and rotation vector, and compares and hashes them by array
 * contents instead of the array identity that a data class would otherwise use.
 */
package es.zaltaren.sdk.internal

data class RotationMatrixData(val time: Long,
                              val rotationMatrix: FloatArray,
                              val rotationVector: FloatArray) {

    override fun equals(obj: Any?): Boolean {
        if (this === obj) return true;
        if (obj?.javaClass != RotationMatrixData::class.java) return false
        val other = obj as RotationMatrixData
        if (time != other.time) return false;
        if (!rotationMatrix.contentEquals(other.rotationMatrix)) return false;
        if (!rotationVector.contentEquals(other.rotationVector)) return false;
        return true
    }

    /**
     * Combines the same three fields that equals checks, so equal contents always give equal
     * hashes.
     */
    override fun hashCode(): Int {
        var result = time.hashCode()
        result = 31 * result + rotationMatrix.contentHashCode()
        result = 31 * result + rotationVector.contentHashCode()
        return result
    }
}

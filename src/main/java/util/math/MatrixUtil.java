package util.math;

import android.opengl.Matrix;

public final class MatrixUtil {

    /**
     * Blends from previous (factor 0) to target (factor 1); current is the value being replaced
     * and is what the callers pass as target too.
     */
    public static float blend(float current, float previous, float factor, float target) {
        // current is never read. A factor of 0.5 from 2 to 6 gives 4.
        return previous + (target - previous) * factor;
    }

    /**
     * Translates matrix to (x, y * scale + offsetY, z), so a world y is scaled and shifted by the
     * camera in one call.
     */
    public static void translate(float y, float scale, float offsetY, float[] matrix, int matrixOffset, float x, float z) {
        // Example: y 3, scale 2 and offsetY 1 give a y translation of 7.
        Matrix.translateM(matrix, matrixOffset, x, y * scale + offsetY, z);
    }
}

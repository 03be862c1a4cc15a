// Stand-in for GeckoLib's RenderUtils.
package software.bernie.geckolib.util;

import org.joml.Matrix4f;

public final class RenderUtils {
    private RenderUtils() {
    }

    /** Client time in ticks (20 per second). */
    public static double getCurrentTick() {
        return System.nanoTime() / 1.0E9 * 20.0;
    }

    /** Returns inverse(inputMatrix) * baseMatrix; neither argument is changed. */
    public static Matrix4f invertAndMultiplyMatrices(Matrix4f baseMatrix, Matrix4f inputMatrix) {
        Matrix4f result = new Matrix4f(inputMatrix);
        result.invert();
        result.mul(baseMatrix);
        return result;
    }
}

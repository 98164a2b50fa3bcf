/*
 * Clamps into [min, max] by capping at max, then raising to min: clampInt(15, 0, 10) gives 10.
 */
package ranges;

/**
 * Clamps a value into [min, max].
 */
public final class IntUtils {

    private IntUtils() {
    }

    public static int clampInt(int value, int min, int max) {
        return Math.max(min, Math.min(max, value));
    }

    public static float clampFloat(float value, float min, float max) {
        return Math.max(min, Math.min(max, value));
    }
}

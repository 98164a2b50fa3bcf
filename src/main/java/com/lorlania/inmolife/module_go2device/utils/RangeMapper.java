/*
 * Converts between fractions and integer ranges: toLevel sorts a fraction into four quarter-wide
 * levels, interpolate maps a fraction onto start to end, and percentOf maps a value back to a
 * fraction, both clamped through IntUtils.
 */
package com.lorlania.inmolife.module_go2device.utils;

import ranges.IntUtils;

public final class RangeMapper {

    public static final RangeMapper INSTANCE = new RangeMapper();

    // Maps a fraction in [0, 1] to a level from 1 to 4
    public final int toLevel(float floatP) {
        // Values outside 0 to 1, or NaN, match no branch and keep this default of level 1; 0.6
        // gives level 3.
        int level = 1;
        if (0 <= floatP && floatP <= 0.25) {
            level = 1;
        } else if (0.25 < floatP && floatP <= 0.5) {
            level = 2;
        } else if (0.5 < floatP && floatP <= 0.75) {
            level = 3;
        } else if (0.75 < floatP && floatP <= 1) {
            level = 4;
        }
        return level;
    }

    public final int interpolate(int start, int end, float p) {
        return IntUtils.clampInt(
                start + (int) ((end - start) * p), start, end
        );
    }

    public final float percentOf(int start, int end, int value) {
        float p = (value - start) / (float) (end - start);
        return IntUtils.clampFloat(p, 0.0f, 1.0f);
    }

}

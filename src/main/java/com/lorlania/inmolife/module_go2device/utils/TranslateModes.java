/*
 * Annotation type retained at runtime whose constant defaultMode exposes the mode numbers 0, 1 and
 * 2, which handleMessage compares with a bean's mode to choose a file-name prefix.
 */
package com.lorlania.inmolife.module_go2device.utils;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

@Retention(RetentionPolicy.RUNTIME)
public @interface TranslateModes {

    ModeValues defaultMode = ModeValues.INSTANCE;

    final class ModeValues {
        public static final ModeValues INSTANCE = new ModeValues();

        public final int getModeOne() {
            return modeOne;
        }

        public final int getModeTwo() {
            return modeTwo;
        }

        public final int getModeDefault() {
            return modeDefault;
        }

        public static int modeOne = 1;
        public static int modeTwo = 2;
        public static int modeDefault = 0;

    }
}

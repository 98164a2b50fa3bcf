package com.lorlania.inmolife.module_gosdevice.fragments.translate;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

@Retention(RetentionPolicy.RUNTIME)
public @interface TranslateModes {

    // 常量定义类
    final class ModeConstants {
        /**
         * Shared instance reached as TranslateModes.modeHolder. The getters read the static fields
         * on each call, so any reassignment of those fields is seen.
         */
        public static final ModeConstants instance = new ModeConstants();
        public static int modeOne = 1;
        public static int modeTwo = 2;
        public static int defaultMode = 0;
        public final int getModeOne() { return modeOne; }
        public final int getModeTwo() { return modeTwo; }
        public final int getDefaultMode() { return defaultMode; }
        // The listen-translate mode under the names its readers use: the guide's start step and
        // the mode whose records open the listen screen.
        public final int getMode() { return defaultMode; }
        public final int getVoiceMode() { return defaultMode; }
        public final int getValue() { return defaultMode; }
        // The modes that the translate tab's two entries start: the conversation with the phone,
        // and listening (recognition of the speaker near the wearer).
        public final int phoneType() { return modeOne; }
        public final int asrType() { return defaultMode; }
    }

    // 核心常量
    ModeConstants modeHolder = ModeConstants.instance;

    // The same mode numbers read straight off the annotation (TranslateModes.defaultMode ...).
    int defaultMode = ModeConstants.defaultMode;
    int modeOne = ModeConstants.modeOne;
    int modeTwo = ModeConstants.modeTwo;
}

package com.lorlania.iflytekmodule.asr;

/**
 * The speech platforms that app.speech keeps a configuration and an engine for.
 */
public enum TranslatePlatform {
    IFLYTEK
}

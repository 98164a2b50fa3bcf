package com.lorlania.translatemodule.translate;

/**
 * The platforms that the translation engine registry (translate.TranslateManager) keeps a config
 * and an engine for; REST_TIME is the socket that bills timed translation.
 */
public enum TranslatePlatform {
    MICROSOFT,
    IFLYTEK,
    YOUDAO,
    REST_TIME
}

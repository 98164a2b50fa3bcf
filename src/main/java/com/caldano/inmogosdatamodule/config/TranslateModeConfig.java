package com.caldano.inmogosdatamodule.config;

/**
 * TranslateModeConfigTemplate sends these as codes 0x01 to 0x04, in declaration order.
 */
public enum TranslateModeConfig {

    //听写
    TRANSLATE_SPEECH_TO_TEXT,
    //交流
    TRANSLATE_COMMUNICATION,
    //普通
    TRANSLATE_NORMAL,
    //效果
    TRANSLATE_PRO
}

package com.caldano.inmogosdatamodule.config;

/**
 * TranslateModeTemplate.encode sends these as 0x01 to 0x04, in declaration order.
 */
public enum TranslateMode {
    TRANSLATE_VOICE,//语音翻译
    TRANSLATE_CONVERSATION,//对话翻译
    TRANSLATE_SPEECHTOTEXT,//听写
    TRANSLATE_MEDIA //Media翻译
}

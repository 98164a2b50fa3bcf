package com.caldano.nlpmodule.intent

/**
 * The intents of the voice assistant that the AI service reacts to.
 */
class NLPIntent {
    enum class SYSTEM_CTRL {
        GPT_ASSISTANT,
        AIUI_CREATE_REMINDER
    }
}

package model

/**
 * The semantic ("nlp") result of the voice assistant: the intent that it understood.
 */
class IntentResult {
    var intent: Map<String, Any?>? = null
}

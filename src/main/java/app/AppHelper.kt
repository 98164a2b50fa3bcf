package app

import android.content.Context

/**
 * Holds the context that the voice-assistant client was made with.
 */
class AppHelper(val context: Context)

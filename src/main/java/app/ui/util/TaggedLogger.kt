/*
 * Sends debug and verbose messages to Android Log only when enabled, under a tag prefixed with the
 * shared defaultTag.
 */
package app.ui.util

import android.util.Log

class TaggedLogger private constructor(
	
	private val enabled: Boolean,
	private val tag: String,
) {
	
	fun debug(message: String) {
		if (!enabled)
			return
		Log.d(tag, message)
	}
	
	fun verbose(message: String) {
		if (!enabled)
			return
		Log.v(tag, message)
		
	}
	
	companion object {
		
		var defaultTag: String = "Fx"
		
		fun create(enabled: Boolean, tag: String): TaggedLogger {
			// Reads defaultTag at creation, e.g. create(true, "Pager") gives tag "Fx-Pager"; later
			// changes affect only new loggers.
			return TaggedLogger(enabled, "$defaultTag-$tag")
		}
	}
	
}

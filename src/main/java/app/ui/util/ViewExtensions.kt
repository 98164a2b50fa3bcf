package app.ui.util

import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup

/**
 * If the value is within [min] - [max], returns the value; otherwise, returns the bounds.
 * [max] must be greater than [min].
 */
inline fun Float.clamp(min: Float, max: Float): Float = when {
	this < min -> min
	this > max -> max
	else -> this
}

inline val MotionEvent.activePointerId: Int
	get() = try {
		// Gives -1 when the lookup for the action index throws.
		getPointerId(actionIndex)
	} catch (e: Exception) {
		-1
	}

inline val View.isVisible: Boolean get() = this.visibility == View.VISIBLE

fun ViewGroup.addViewSafely(view: View?, params: ViewGroup.LayoutParams? = null) {
	if (view == null) return
	// Nothing to do if it is already a child; otherwise it is detached first, because addView
	// throws for a view that has a parent.
	if (view.parent == this) return
	(view.parent as? ViewGroup)?.removeViewSafely(view)
	
	if (params == null) addView(view) else addView(view, params)
}

fun ViewGroup.removeViewSafely(view: View?) {
	if (view == null)
		return
	// A failure during removal is ignored.
	runCatching { removeView(view) }
}

/**
 * 除法转换方法
 *
 */
fun Float.divide(value: Int): Float {
	return this / value
}

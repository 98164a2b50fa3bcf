/*
 * Adapts Animator.AnimatorListener to two optional lambdas: startAction runs on start, and
 * endAction runs on both cancel and end.
 */
package app.ui.util

import android.animation.Animator

class AnimationCallbacks(
	private val startAction: (() -> Unit)? = null,
	private var endAction: (() -> Unit)? = null,
) : Animator.AnimatorListener {
	
	/**
	 * endAction can be replaced after construction; the new one runs on the next cancel or end.
	 */
	fun setEndAction(action: (() -> Unit)?) {
		this.endAction = action
	}
	
	override fun onAnimationCancel(animation: Animator) {
		endAction?.invoke()
	}
	
	override fun onAnimationEnd(animation: Animator) {
		endAction?.invoke()
	}
	
	override fun onAnimationRepeat(animation: Animator) {
	}
	
	override fun onAnimationStart(animation: Animator) {
		startAction?.invoke()
	}
	
}

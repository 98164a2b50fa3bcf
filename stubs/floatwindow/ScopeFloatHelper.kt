// Stand-in for FloatingX's scope helper (FxScopeHelper of com.petterp.floatingx, not served by Maven Central; the app names it floatwindow.ScopeFloatHelper): a draggable floating view inside one ViewGroup.
package floatwindow

import android.annotation.SuppressLint
import android.os.SystemClock
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.view.ViewConfiguration
import android.view.ViewGroup
import android.widget.FrameLayout
import com.petterp.floatingx.assist.FxAdsorbDirection
import com.petterp.floatingx.assist.FxGravity
import com.petterp.floatingx.view.FxViewHolder
import floatanim.DefaultFloatAnimation
import kotlin.math.abs

/**
 * Builder setters collect the settings, build copies them into the helper, and toControl binds
 * them to one container. Control inflates the layout on the first show and keeps its holder, so
 * later shows reuse the same view and add it back when it has no parent; gravity takes effect only
 * in a FrameLayout. A touch counts as a drag once it passes the touch slop, and the view is then
 * held inside the container. On release, a drag snaps to the nearer left or right edge, if edge
 * adsorb is on, while a tap reaches the listener no more often than the click interval. cancel
 * removes the view, after the fade-out when animation is on.
 */
class ScopeFloatHelper private constructor(builder: Builder) {

    private val layoutId = builder.layoutId
    private val enableAnim = builder.enableAnim
    private val adsorbDirection = builder.adsorbDirection
    private val enableEdgeAdsorb = builder.enableEdgeAdsorb
    private val animation = builder.animation
    private val gravity = builder.gravity
    private val clickInterval = builder.clickInterval
    private val clickListener = builder.clickListener

    class Builder {
        internal var layoutId = 0
        internal var enableAnim = false
        internal var adsorbDirection: FxAdsorbDirection? = null
        internal var enableEdgeAdsorb = false
        internal var animation: DefaultFloatAnimation? = null
        internal var gravity = FxGravity.RIGHT_OR_BOTTOM
        internal var clickInterval = 0L
        internal var clickListener: View.OnClickListener? = null

        fun setLayoutId(layoutId: Int) = apply { this.layoutId = layoutId }

        /** Whether show and cancel run the animation set with setAnimationImpl. */
        fun setEnableAnim(enable: Boolean) = apply { enableAnim = enable }

        fun setAdsorbDirection(direction: FxAdsorbDirection) = apply { adsorbDirection = direction }

        /** Whether a released view snaps to an edge (see setAdsorbDirection). */
        fun setEnableEdgeAdsorb(enable: Boolean) = apply { enableEdgeAdsorb = enable }

        /** Accepted for the library's API; this stand-in does not tuck the view into the edge. */
        fun setEnableEdgeIndentAnimation(enable: Boolean) = apply { }

        fun setAnimationImpl(animation: DefaultFloatAnimation) = apply { this.animation = animation }

        fun setGravity(gravity: FxGravity) = apply { this.gravity = gravity }

        /** Accepted for the library's API; this stand-in keeps no position between builds. */
        fun setSaveDirection(save: Boolean, key: String) = apply { }

        /** Taps closer together than interval milliseconds reach the listener once. */
        fun setOnClickListener(interval: Long, listener: View.OnClickListener) = apply {
            clickInterval = interval
            clickListener = listener
        }

        fun build(): ScopeFloatHelper = ScopeFloatHelper(this)
    }

    /** The floating view is shown inside container. */
    fun toControl(container: ViewGroup): Control = Control(container)

    inner class Control internal constructor(private val container: ViewGroup) {

        private var holder: FxViewHolder? = null

        fun isShow(): Boolean {
            val view = holder?.itemView ?: return false
            return view.parent === container && view.visibility == View.VISIBLE
        }

        fun show() {
            val view = holder?.itemView ?: createView()
            if (view.parent == null) {
                container.addView(view, layoutParams())
            }
            view.visibility = View.VISIBLE
            if (enableAnim) {
                animation?.fromAnimator(view)?.start()
            }
        }

        fun cancel() {
            val view = holder?.itemView ?: return
            if (enableAnim && animation != null && view.parent != null) {
                val animator = animation.toAnimator(view)
                animator.addListener(object : android.animation.AnimatorListenerAdapter() {
                    override fun onAnimationEnd(animation: android.animation.Animator) {
                        container.removeView(view)
                        view.alpha = 1f
                    }
                })
                animator.start()
            } else {
                container.removeView(view)
            }
        }

        /** Runs block on the floating view's holder; does nothing before the first show. */
        fun updateViewContent(block: (FxViewHolder) -> Unit) {
            holder?.let(block)
        }

        private fun layoutParams(): ViewGroup.LayoutParams =
            if (container is FrameLayout) {
                FrameLayout.LayoutParams(
                    ViewGroup.LayoutParams.WRAP_CONTENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT,
                    gravity.value,
                )
            } else {
                ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT)
            }

        @SuppressLint("ClickableViewAccessibility")
        private fun createView(): View {
            val view = LayoutInflater.from(container.context).inflate(layoutId, container, false)
            holder = FxViewHolder(view)
            val touchSlop = ViewConfiguration.get(container.context).scaledTouchSlop
            var downX = 0f
            var downY = 0f
            var startX = 0f
            var startY = 0f
            var dragging = false
            var lastClick = 0L
            view.setOnTouchListener { v, event ->
                when (event.actionMasked) {
                    MotionEvent.ACTION_DOWN -> {
                        downX = event.rawX
                        downY = event.rawY
                        startX = v.x
                        startY = v.y
                        dragging = false
                    }
                    MotionEvent.ACTION_MOVE -> {
                        val dx = event.rawX - downX
                        val dy = event.rawY - downY
                        if (dragging || abs(dx) > touchSlop || abs(dy) > touchSlop) {
                            dragging = true
                            v.x = (startX + dx).coerceIn(0f, (container.width - v.width).toFloat().coerceAtLeast(0f))
                            v.y = (startY + dy).coerceIn(0f, (container.height - v.height).toFloat().coerceAtLeast(0f))
                        }
                    }
                    MotionEvent.ACTION_UP -> {
                        if (dragging) {
                            adsorb(v)
                        } else {
                            val now = SystemClock.elapsedRealtime()
                            if (now - lastClick >= clickInterval) {
                                lastClick = now
                                clickListener?.onClick(v)
                            }
                        }
                    }
                    MotionEvent.ACTION_CANCEL -> if (dragging) adsorb(v)
                }
                true
            }
            return view
        }

        private fun adsorb(view: View) {
            if (!enableEdgeAdsorb || adsorbDirection != FxAdsorbDirection.LEFT_OR_RIGHT) return
            val right = (container.width - view.width).toFloat()
            val target = if (view.x + view.width / 2f < container.width / 2f) 0f else right
            view.animate().x(target).setDuration(200L).start()
        }
    }
}

/*
 * Declares prepare, release, state checks and container access for a FloatWindowHolder host.
 * isContainerAttached treats a missing holder or view as not attached, and otherwise needs the
 * view both window-attached and visible.
 */
package app.ui

import android.view.View
import app.ui.util.isVisible
import floatwindow.FloatWindowHolder

interface ContainerHost {
    fun prepare()

    fun isActive(): Boolean

    fun release()

    /** 当前容器，没有容器时返回 null */
    fun getContainer(): FloatWindowHolder?

    fun isInitialized(): Boolean

    companion object {
        /** 容器视图已挂载到窗口且可见时返回 true。 */
        fun isContainerAttached(host: ContainerHost): Boolean {
            val view: View = host.getContainer()?.getContainerView() ?: return false
            return view.isAttachedToWindow && view.isVisible
        }
    }
}

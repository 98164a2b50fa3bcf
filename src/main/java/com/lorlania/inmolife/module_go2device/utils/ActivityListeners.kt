package com.lorlania.inmolife.module_go2device.utils

import android.app.Activity
import android.graphics.Rect
import android.view.View
import android.view.ViewGroup
import android.widget.ScrollView
import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.LifecycleOwner
import androidx.recyclerview.widget.RecyclerView

/**
 * Calls onShow when the soft keyboard comes up over this activity's window and onHide when it
 * goes away. The keyboard counts as shown while the visible part of the window is more than 15%
 * shorter than the window.
 */
fun Activity.setSoftInputListener(onShow: () -> Unit, onHide: () -> Unit) {
    val root = window.decorView
    var shown = false
    root.viewTreeObserver.addOnGlobalLayoutListener {
        val visible = Rect()
        root.getWindowVisibleDisplayFrame(visible)
        val height = root.rootView.height
        val keyboard = height > 0 && height - visible.bottom > height * 0.15
        if (keyboard != shown) {
            shown = keyboard
            if (keyboard) onShow() else onHide()
        }
    }
}

/**
 * Runs onResume and onPause with the owner's lifecycle events of the same names.
 */
fun LifecycleOwner.setLifecycleListener(onResume: () -> Unit = {}, onPause: () -> Unit = {}) {
    lifecycle.addObserver(object : DefaultLifecycleObserver {
        override fun onResume(owner: LifecycleOwner) {
            onResume()
        }

        override fun onPause(owner: LifecycleOwner) {
            onPause()
        }
    })
}

/**
 * Watches the first list or scroll view of this activity's content: onTop(true) when a scroll
 * brings it to its top, onBottom(true) when a scroll brings it to its end.
 */
fun Activity.setScrollListeners(onTop: (Boolean) -> Unit, onBottom: (Boolean) -> Unit) {
    val content = findViewById<ViewGroup>(android.R.id.content)
    var atTop = true
    var atBottom = false
    content.viewTreeObserver.addOnScrollChangedListener {
        val scrolling = findScrollingView(content) ?: return@addOnScrollChangedListener
        val top = !scrolling.canScrollVertically(-1)
        val bottom = !scrolling.canScrollVertically(1)
        if (top && !atTop) onTop(true)
        if (bottom && !atBottom) onBottom(true)
        atTop = top
        atBottom = bottom
    }
}

private fun findScrollingView(view: View): View? {
    if (view is RecyclerView || view is ScrollView) return view
    if (view is ViewGroup) {
        for (i in 0 until view.childCount) {
            findScrollingView(view.getChildAt(i))?.let { return it }
        }
    }
    return null
}

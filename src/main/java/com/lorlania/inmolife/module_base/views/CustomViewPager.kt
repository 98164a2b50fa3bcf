/*
 * Wraps ViewPager with a switch that, when off, makes both touch interception and touch handling
 * return false. The user then cannot swipe between pages, and the events go back to the parent
 * views. Page changes made in code are not blocked. setScanScroll flips the switch, which starts
 * on.
 */
package com.lorlania.inmolife.module_base.views

import android.content.Context
import android.util.AttributeSet
import android.view.MotionEvent

import androidx.viewpager.widget.ViewPager

class CustomViewPager : ViewPager {
    private var canScroll = true

    constructor(context: Context?) : super(context!!)

    constructor(context: Context?, attrs: AttributeSet?) : super(context!!, attrs)

    override fun onInterceptTouchEvent(ev: MotionEvent): Boolean {
        return canScroll && super.onInterceptTouchEvent(ev)
    }

    override fun onTouchEvent(ev: MotionEvent): Boolean {
        return canScroll && super.onTouchEvent(ev)
    }

    override fun scrollTo(x: Int, y: Int) {
        super.scrollTo(x, y)
    }

    fun setScanScroll(isCanScroll: Boolean) {
        canScroll = isCanScroll
    }
}

/*
 * A seek bar fixed to 0..32: init runs after the superclass applies XML attributes, overriding any
 * max set there.
 */
package com.lorlania.inmolife.module_gosdevice.views

import android.content.Context
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatSeekBar

class CusBrightnessBar @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : AppCompatSeekBar(context, attrs, defStyleAttr) {
    init {
        max = 32
    }
}

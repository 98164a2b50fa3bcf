package com.lorlania.inmolife.module_gosdevice.views

import android.content.Context
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatTextView

/**
 * A notice line of the GO home: shown while a state needs the user (notification access is off),
 * reset once the user has acted on it.
 */
class StateView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    AppCompatTextView(context, attrs) {

    fun show(text: CharSequence) {
        this.text = text
        visibility = VISIBLE
    }

    fun reset() {
        text = ""
        visibility = GONE
    }
}

// Stand-in for FloatingX's FxViewHolder (com.petterp.floatingx, not served by Maven Central): looks up views inside the floating view.
package com.petterp.floatingx.view

import android.view.View

class FxViewHolder(val itemView: View) {

    /** The view with this id inside the floating view, or null when there is none. */
    fun <T : View> getViewOrNull(id: Int): T? = itemView.findViewById(id)
}

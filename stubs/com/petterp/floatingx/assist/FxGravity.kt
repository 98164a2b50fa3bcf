// Stand-in for FloatingX's FxGravity (com.petterp.floatingx, not served by Maven Central): where the floating view starts in its container.
package com.petterp.floatingx.assist

import android.view.Gravity

enum class FxGravity(val value: Int) {
    RIGHT_OR_BOTTOM(Gravity.END or Gravity.BOTTOM),
}

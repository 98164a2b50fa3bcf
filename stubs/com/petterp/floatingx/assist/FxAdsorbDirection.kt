// Stand-in for FloatingX's FxAdsorbDirection (com.petterp.floatingx, not served by Maven Central): which container edges a released floating view snaps to.
package com.petterp.floatingx.assist

enum class FxAdsorbDirection {
    /** the nearer of the left and right edges */
    LEFT_OR_RIGHT,
}

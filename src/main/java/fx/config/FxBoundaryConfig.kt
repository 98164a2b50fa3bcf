/*
 * Mutable Float width and height limits, all defaulting to 0, compared and hashed by value.
 */
package fx.config

class FxBoundaryConfig(var minWidth: Float=0f, var maxWidth: Float=0f, var minHeight: Float=0f, var maxHeight: Float=0f) {
    /**
     * Copies all four limits and returns this for chaining. Nothing checks that a minimum stays at
     * or below its maximum.
     */
    fun copyFrom(other: FxBoundaryConfig): FxBoundaryConfig {
        this.minWidth = other.minWidth
        this.maxWidth = other.maxWidth
        this.minHeight = other.minHeight
        this.maxHeight = other.maxHeight
        return this
    }

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is FxBoundaryConfig) return false
        if (minWidth != other.minWidth) return false
        if (maxWidth != other.maxWidth) return false
        if (minHeight != other.minHeight) return false
        if (maxHeight != other.maxHeight) return false
        return true
    }

    override fun hashCode(): Int {
        // Uses the same field order as equals, combined with a multiplier of 31, so equal configs
        // hash alike as long as their fields stay unchanged.
        var result = minWidth.hashCode()
        result = 31 * result + maxWidth.hashCode()
        result = 31 * result + minHeight.hashCode()
        result = 31 * result + maxHeight.hashCode()
        return result
    }

    override fun toString(): String {
        return "FxBoundaryConfig(minW=$minWidth, maxW=$maxWidth, minH=$minHeight, maxH=$maxHeight)"
    }

}

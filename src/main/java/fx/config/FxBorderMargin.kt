/*
 * Mutable Float margin for four sides, all defaulting to 0, compared and hashed by value.
 */
package fx.config

class FxBorderMargin(var top: Float=0f, var left: Float=0f, var bottom: Float=0f, var right: Float=0f) {
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is FxBorderMargin) return false
        if (top != other.top) return false
        if (left != other.left) return false
        if (bottom != other.bottom) return false
        if (right != other.right) return false
        return true
    }

    override fun hashCode(): Int {
        // Folds the sides in top, left, bottom, right order with a multiplier of 31. The sides are
        // var, so changing one while the object is used as a hash key changes its hash.
        var result = top.hashCode()
        result = 31 * result + left.hashCode()
        result = 31 * result + bottom.hashCode()
        result = 31 * result + right.hashCode()
        return result
    }

    override fun toString(): String {
        return "FxBorderMargin(t=$top, l=$left, b=$bottom, r=$right)"
    }

}

/*
 * Range checks that throw IllegalArgumentException unless until is above from, plus integer bit
 * helpers.
 */
package app.random

internal fun formatRangeError(from: Any, until: Any): String = "Random range is empty: [$from, $until)."

internal fun checkRangeDouble(from: Double, until: Double) {
    require(until > from) { formatRangeError(from, until) }
}

internal fun checkRangeInt(from: Int, until: Int) {
    require(until > from) { formatRangeError(from, until) }
}

internal fun checkRangeLong(from: Long, until: Long) {
    require(until > from) { formatRangeError(from, until) }
}

internal fun Int.floorLog2(): Int {
    // For example, 8 has 28 leading zeros, giving 31 - 28 = 3; zero gives -1.
    return Integer.SIZE - 1 - Integer.numberOfLeadingZeros(this)
}

/**
 * The mask is zero only for bitCount 0, because a shift by 32 leaves the value unchanged; for 5,
 * ushr 27 keeps the top five bits.
 */
internal fun Int.takeUpperBits(bitCount: Int): Int = ushr(32 - bitCount) and (-bitCount shr 31)

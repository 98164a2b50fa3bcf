/*
 * Orders two values by selector keys, tried in order, where a null key ranks below any non-null
 * one and the first nonzero result decides.
 */
@file:JvmName("ComparisonUtils")
@file:JvmMultifileClass

package comparison

/**
 * Compares two nullable values; null is less than any non-null value.
 */
fun Comparable<Any?>?.compareTo(other: Comparable<Any?>?): Int {
    if (this === other) return 0
    if (this == null) return -1
    if (other == null) return 1
    return this.compareTo(other)
}

fun compareBySelectors(a: Any?, b: Any?, vararg selectors: (Any?) -> Comparable<Any?>?): Int {
    // Calling with no selectors throws IllegalArgumentException.
    require(selectors.size > 0)
    return compareBySelectorArray(a, b, selectors)
}

private fun compareBySelectorArray(a: Any?, b: Any?, selectors: Array<out (Any?) -> Comparable<Any?>?>): Int {
    for (s in selectors) {
        // Keys null and 5 give -1 through the null-aware extension.
        val r = s(a).compareTo(s(b))
        if (r != 0) return r
    }
    return 0
}

/*
 * Returns the larger comparable, or a when both compare equal.
 */
@file:JvmName("ComparisonUtils")
@file:JvmMultifileClass

package comparison

fun max(a: Comparable<Any?>, b: Comparable<Any?>): Comparable<Any?> {
    return if (a < b) b else a
}

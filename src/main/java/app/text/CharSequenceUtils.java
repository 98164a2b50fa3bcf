package app.text;

/**
 * 操作{@link CharSequence}实例，这些操作与{@link java.lang.String}操作类似。
 * <p>
 * 对于大多数操作，<code>null</code> CharSequence将返回与给定输入相同的值。不抛出NullPointerException，除非另有说明。
 */
public abstract class CharSequenceUtils {


    /**
     * 比较两个{@link CharSequence}，如果两个{@code String}相等，返回 {@code true}，否则返回 {@code false}。
     *
     * <p>该方法与{@link String#equals(Object)}的不同之处在于，它可以处理“null”输入，而不是抛出异常。<code>null</code>值相等。</p>
     *
     * @param cs1  the first CharSequence, may be null
     * @param cs2  the second CharSequence, may be null
     * @return 两者相等时返回{@code true}，只有一个是{@code null}时返回{@code false}
     */

    public static boolean equals(CharSequence cs1, CharSequence cs2) {
        // The identity check also makes two nulls equal.
        if (cs1 == cs2) {
            return true;
        }
        if (cs1 == null || cs2 == null) {
            return false;
        }
        if (cs1.length() != cs2.length()) {
            return false;
        }
        // Otherwise the contents are compared char by char, so a StringBuilder holding "ab" equals
        // the String "ab".
        if (cs1 instanceof String && cs2 instanceof String) {
            return cs1.equals(cs2);
        }
        // Step-wise comparison
        return CharSequenceRegions.regionMatches2(cs1, false, 0, cs2, 0, cs1.length());
    }

    /**
     * <p>Gets a substring from the specified String avoiding exceptions.</p>
     *
     * <p>A negative start position can be used to start {@code n}
     * characters from the end of the String.</p>
     *
     * <p>A {@code null} String will return {@code null}.
     * An empty ("") String will return "".</p>
     *
     * <pre>
     * CharSequenceUtils.substringFrom(null, *)   = null
     * CharSequenceUtils.substringFrom("", *)     = ""
     * CharSequenceUtils.substringFrom("abc", 0)  = "abc"
     * CharSequenceUtils.substringFrom("abc", 2)  = "c"
     * CharSequenceUtils.substringFrom("abc", 4)  = ""
     * CharSequenceUtils.substringFrom("abc", -2) = "bc"
     * CharSequenceUtils.substringFrom("abc", -4) = "abc"
     * </pre>
     *
     * @param str   the String to get the substring from, may be null
     * @param start the position to start from, negative means
     *              count back from the end of the String by this many characters
     * @return substring from start position, {@code null} if null String input
     */
    public static String substringFrom(final String str, int start) {
        if (str == null) {
            return null;
        }

        // handle negative
        if (start < 0) {
            // Example: "abc" with -2 gives 3 - 2 = 1, so "bc"; -4 gives -1, which is clamped to 0
            // below.
            start = str.length() + start; // remember start is negative
        }

        // check length next
        if (start < 0) {
            start = 0;
        }
        // A start equal to the length falls through to substring and returns "".
        if (start > str.length()) {
            return "";
        }

        return str.substring(start);
    }




}

/*
 * Compares two character regions, optionally ignoring case, for any CharSequence, and delegates to
 * String.regionMatches when both are Strings.
 */
package app.text;

public abstract class CharSequenceRegions {

    public static boolean regionMatches2(CharSequence thisStr, boolean ignoreCase, int thisStart, CharSequence str, int start, int length) {
        if ((thisStr instanceof String) && (str instanceof String)) {
            return ((String) thisStr).regionMatches(ignoreCase, thisStart, (String) str, start, length);
        }
        int thisLen = thisStr.length() - thisStart;
        int strLen = str.length() - start;
        // Any negative index or length, or a region running past either end, fails. For "abc" from
        // 1 with length 3, thisLen is 2, so the result is false.
        if (thisStart < 0 || start < 0 || length < 0 || thisLen < length || strLen < length) {
            return false;
        }
        int i = thisStart;
        int j = start;
        int remaining = length;
        while (true) {
            int nextRemaining = remaining - 1;
            // A zero length returns true before any character is read.
            if (remaining <= 0) {
                return true;
            }
            int nextI = i + 1;
            char c1 = thisStr.charAt(i);
            int nextJ = j + 1;
            char c2 = str.charAt(j);
            if (c1 != c2) {
                // Both the upper-case and lower-case forms are compared, so 'a' against 'A'
                // matches through toUpperCase.
                if (!ignoreCase || (Character.toUpperCase(c1) != Character.toUpperCase(c2) && Character.toLowerCase(c1) != Character.toLowerCase(c2))) {
                    return false;
                }
            }
            i = nextI;
            remaining = nextRemaining;
            j = nextJ;
        }
    }
}

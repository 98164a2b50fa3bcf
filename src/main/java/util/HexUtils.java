package util;

/**
 * Hex text of byte arrays, for logs: upper case, two digits a byte.
 */
public final class HexUtils {

    private HexUtils() {
    }

    public static String toHexString(byte[] bytes) {
        return toHexString(bytes, false);
    }

    /**
     * spaced puts a space between the bytes: "5F 01 00 0A" instead of "5F01000A". null gives "".
     */
    public static String toHexString(byte[] bytes, boolean spaced) {
        if (bytes == null) {
            return "";
        }
        StringBuilder builder = new StringBuilder(bytes.length * 3);
        for (int i = 0; i < bytes.length; i++) {
            if (spaced && i > 0) {
                builder.append(' ');
            }
            builder.append(String.format("%02X", bytes[i] & 0xFF));
        }
        return builder.toString();
    }
}

package text;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import util.HexUtils;

/**
 * Byte-array helpers for the glasses packets: joining, big-endian numbers, MAC addresses, the
 * frame CRC and splitting into chunks. Multi-byte numbers are big-endian (high byte first), as in
 * the frame's length and sequence-id fields.
 */
public final class ByteUtils {

    private ByteUtils() {
    }

    /**
     * Returns a new array: first followed by second (an array, or single bytes).
     */
    public static byte[] concat(byte[] first, byte... second) {
        byte[] result = Arrays.copyOf(first, first.length + second.length);
        System.arraycopy(second, 0, result, first.length, second.length);
        return result;
    }

    public static byte[] append(byte[] src, byte value) {
        byte[] result = Arrays.copyOf(src, src.length + 1);
        result[src.length] = value;
        return result;
    }

    /**
     * The low byteCount bytes of value, high byte first: intToBytes(0x0102, 2) gives 01 02,
     * intToBytes(300, 1) gives 2C.
     */
    public static byte[] intToBytes(int value, int byteCount) {
        byte[] result = new byte[byteCount];
        for (int i = 0; i < byteCount; i++) {
            int shift = 8 * (byteCount - 1 - i);
            result[i] = shift < 32 ? (byte) (value >> shift) : 0;
        }
        return result;
    }

    /**
     * The low byte of value.
     */
    public static byte toBytes(int value) {
        return (byte) value;
    }

    /**
     * Unsigned big-endian value of the bytes: 01 2C gives 300, FF gives 255, an empty array 0.
     */
    public static int toInt(byte[] bytes) {
        int value = 0;
        for (byte b : bytes) {
            value = (value << 8) | (b & 0xFF);
        }
        return value;
    }

    /**
     * A 4-byte big-endian int (signed): 00 00 00 48 gives 72.
     */
    public static int bytesToInt(byte[] bytes) {
        return ((bytes[0] & 0xFF) << 24) | ((bytes[1] & 0xFF) << 16) | ((bytes[2] & 0xFF) << 8) | (bytes[3] & 0xFF);
    }

    public static byte[] copyOfRange(byte[] src, int from, int to) {
        return Arrays.copyOfRange(src, from, to);
    }

    /**
     * Six bytes as a MAC address text in the form Android uses, e.g. "AA:BB:CC:01:02:03".
     */
    public static String toMac(byte[] mac) {
        StringBuilder builder = new StringBuilder();
        for (int i = 0; i < mac.length; i++) {
            if (i > 0) {
                builder.append(':');
            }
            builder.append(String.format("%02X", mac[i] & 0xFF));
        }
        return builder.toString();
    }

    /**
     * The reverse of toMac: "AA:BB:CC:01:02:03" (":" or "-" between the pairs, or none) gives the
     * six bytes AA BB CC 01 02 03.
     */
    public static byte[] stringToBytes(String mac) {
        String hex = mac.replace(":", "").replace("-", "").trim();
        byte[] result = new byte[hex.length() / 2];
        for (int i = 0; i < result.length; i++) {
            result[i] = (byte) Integer.parseInt(hex.substring(2 * i, 2 * i + 2), 16);
        }
        return result;
    }

    /**
     * Hex text of the bytes, separated by spaces, for logs.
     */
    public static String format(byte[] bytes) {
        return HexUtils.toHexString(bytes, true);
    }

    /**
     * CRC of the first length bytes of data, as the frame header (L1) carries it: CRC-16/CCITT-FALSE
     * (polynomial 0x1021, initial value 0xFFFF, no reflection, no final xor), high byte first.
     */
    public static byte[] computeCrc(byte[] data, int length) {
        int crc = 0xFFFF;
        for (int i = 0; i < length; i++) {
            crc ^= (data[i] & 0xFF) << 8;
            for (int bit = 0; bit < 8; bit++) {
                if ((crc & 0x8000) != 0) {
                    crc = (crc << 1) ^ 0x1021;
                } else {
                    crc <<= 1;
                }
            }
            crc &= 0xFFFF;
        }
        return intToBytes(crc, 2);
    }

    /**
     * Splits src into consecutive chunks of chunkSize bytes; the last one may be shorter. An empty
     * array gives no chunk.
     */
    public static byte[][] splitBytes(byte[] src, int chunkSize) {
        int count = (src.length + chunkSize - 1) / chunkSize;
        byte[][] chunks = new byte[count][];
        for (int i = 0; i < count; i++) {
            int from = i * chunkSize;
            chunks[i] = Arrays.copyOfRange(src, from, Math.min(src.length, from + chunkSize));
        }
        return chunks;
    }

    /**
     * The UTF-8 bytes of text split into chunks of chunkSize bytes (a character may straddle two).
     */
    public static List<byte[]> splitToList(String text, int chunkSize) {
        return new ArrayList<>(Arrays.asList(splitBytes(text.getBytes(StandardCharsets.UTF_8), chunkSize)));
    }
}

package app.collections;

public abstract class HashCapacity {
    /** 返回不小于 cap 的 2 的幂。 */
    public static int tableSizeFor(int cap) {
        // For example, 17 gives 1 << 5 = 32, and 16 stays 16.
        return 1 << 32 - Integer.numberOfLeadingZeros(cap - 1);
    }

}

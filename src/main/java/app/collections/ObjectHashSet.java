/*
 * Stores distinct objects in a power-of-two array using open addressing: a scrambled hashCode
 * picks a home slot, and collisions probe forward one slot at a time, wrapping through mask.
 * Removal shifts later entries of the run back instead of leaving markers, so every probe can stop
 * at the first null. resize replaces table, mask and threshold together. A null item throws
 * NullPointerException, since hashCode is called on it.
 */
package app.collections;

/** 基于扰动线性探测的哈希集合。 */
public final class ObjectHashSet{
    public final float loadFactor;
    public Object[] table;
    public int size;
    public int mask;
    public int threshold;

    public ObjectHashSet(){
        this(16,0.75f);
    }

    public ObjectHashSet(int initialCapacity,float loadFactor){
        this.loadFactor = loadFactor;
        // Rounds the capacity up to a power of two so that & mask acts as modulo; e.g. 10 becomes
        // 16, giving mask 15 and threshold 12 at 0.75.
        initialCapacity = HashCapacity.tableSizeFor(initialCapacity);
        this.mask = initialCapacity - 1;
        this.threshold = (int) (initialCapacity * loadFactor);
        this.table = new Object[initialCapacity];
    }

    public static int spread(int h) {
        // Multiplies by an odd constant, then folds the high half into the low bits, so hashes
        // that differ only in their upper bits still reach different slots.
        h *= -1640531527;
        return h ^ (h >>> 16);
    }

    public boolean add(Object item) {
        final Object[] table = this.table;

        final int mask = this.mask;

        int pos = spread(item.hashCode()) & mask;
        Object curr = table[pos];

        if(curr != null) {
            if(curr.equals(item)){
                return false;
            }
            do {
                pos = pos + 1 & mask;
                curr = table[pos];
                if(curr == null) break;
                if (curr.equals(item)) return false;
            } while (true);
        }

        table[pos] = item;

        // With the defaults 16 and 0.75, the 12th successful add doubles the table to 32.
        if(++size >= threshold) resize();

        return true;
    }

    public Object[] getTable(){
        return table;
    }

    public void resize() {
        final Object[] oldTable = this.table;
        int oldCapacity = oldTable.length;
        final int newCapacity = oldCapacity << 1;
        final int newMask = newCapacity - 1;

        final Object[] newTable = new Object[newCapacity];

        // Walks the old array from its end and counts down the elements still to move; the inner
        // loop relies on size matching the number of non-null slots.
        int numElem = size;
        while(numElem-- != 0){
            Object curr;
            do {
                curr = oldTable[--oldCapacity];
            } while(curr == null);

            int pos = spread(curr.hashCode()) & newMask;
            if (newTable[pos] != null) {
                do {
                    pos = pos + 1& newMask;
                } while (newTable[pos] != null);
            }
            newTable[pos] = oldTable[oldCapacity];
        }

        this.mask = newMask;
        this.threshold = (int) (newCapacity * loadFactor);
        this.table = newTable;
    }

    public boolean remove(Object item) {
        final Object[] table = this.table;
        final int mask = this.mask;

        int pos = spread(item.hashCode()) & mask;
        Object curr = table[pos];

        if(curr == null){
            return false;
        }

        if(curr.equals(item)){
            return backwardShift(pos, table, mask);
        }

        while(true){
            pos = pos + 1 & mask;
            curr = table[pos];
            if(curr == null){
                return false;
            }
            if(curr.equals(item)){
                return backwardShift(pos, table, mask);
            }
        }
    }

    public boolean backwardShift(int pos, Object[] table, int mask) {
        int j = pos;

        --size;
        while (true) {
            int k = j + 1;
            while (true) {
                k &= mask;
                Object curr = table[k];
                if (curr == null) {
                    table[j] = null;
                    return true;
                }
                final int p = spread(curr.hashCode()) & mask;
                // Moves the entry at k into the hole at j only when its home slot p is not
                // cyclically inside (j, k]; otherwise it would be unreachable from p. E.g. mask 7,
                // j=2, k=4: p=3 stays and p=1 moves.
                if (j <= k ? j >= p
                        || p > k : j >= p && p > k) {
                    table[j] = curr;
                    j = k;
                    break;
                }
                k++;
            }
        }
    }
}

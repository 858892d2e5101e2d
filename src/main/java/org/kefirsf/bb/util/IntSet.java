package org.kefirsf.bb.util;

import java.util.Arrays;

/**
 * Set of int values, kept in 256 sorted buckets selected by the lowest byte of the value.
 */
public final class IntSet {
    /**
     * A bucket stays null until its first value. bucketSizes counts used slots, not the array
     * length.
     */
    public final int[][] buckets = new int[256][];
    public final int[] bucketSizes = new int[256];

    public void add(int value) {
        int index = bucketIndex(value);
        int[] bucket = buckets[index];
        if (bucket == null) {
            // A new bucket holds only this value, so no search or shift is needed.
            buckets[index] = bucket = new int[16];
            bucket[0] = value;
            bucketSizes[index]++;
            return;
        }

        // grow the bucket if it is full
        int size = bucketSizes[index];
        // Doubling before the search guarantees a free slot at index size for the shift below,
        // even when the value turns out to be a duplicate.
        if (size >= bucket.length) {
            buckets[index] = bucket = Arrays.copyOf(bucket, bucket.length * 2);
        }

        int searchIndex = binarySearch(bucket, size, value);
        if (searchIndex >= 0) {
            // value already exist
            return;
        }

        // Decodes the search result, e.g. -3 gives insert index 2.
        int insertIndex = -searchIndex - 1;
        // shift the tail to the right to keep the bucket sorted
        for (int i = insertIndex, len = size; i < len; i++) {
            int tmp = bucket[i];
            bucket[i] = value;
            value = tmp;
        }
        bucket[size] = value;
        bucketSizes[index]++;
    }

    public boolean contains(int value) {
        int index = bucketIndex(value);
        int bucketSize = bucketSizes[index];
        // Also covers a bucket never allocated, whose size is still 0.
        if (bucketSize <= 0) {
            return false;
        }

        int[] bucket = buckets[index];
        return binarySearch(bucket, bucketSize, value) >= 0;
    }

    /**
     * Searches the first size elements of the sorted array.
     *
     * @return index of the value, or -(insertion point + 1) if it is absent
     */
    public static int binarySearch(int[] array, int size, int value) {
        int high = size - 1;
        int low = 0;
        while (low <= high) {
            // >>> binds looser than +, so this is (low + high) >>> 1; the unsigned shift keeps the
            // midpoint correct even if the sum overflows int.
            int middle = low + high >>> 1;
            int middleValue = array[middle];
            if (middleValue < value) {
                low = middle + 1;
            } else if (middleValue > value) {
                high = middle - 1;
            } else {
                return middle;
            }
        }
        return -(low + 1);
    }

    public static int bucketIndex(int value) {
        // Keeps the low 8 bits, so negative values also map to 0..255, e.g. -1 goes to bucket 255.
        return value & 0xff;
    }
}

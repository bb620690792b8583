package com.taldetor.gson.stream;

/**
 * A simple pool of strings, useful to avoid duplicates in parsed data.
 */
final class StringPool {
    /**
     * The size must stay a power of two, because the index is the hash masked by length minus one.
     */
    private final String[] pool = new String[512];

    /**
     * Dedups a subset of {@code array} and returns the result. This returns a
     * string equal to {@code new String(array, start, length)}, taking it from
     * the pool if it exists.
     */
    public final String get(final char[] array, final int start, final int length) {
        // Same formula as String.hashCode, but computed without first allocating a String.
        int hashCode = 0;
        for (int i = start; i < start + length; i++) {
			hashCode = 31 * hashCode + array[i];
		}

        /*
         * Supplemental hash that spreads the upper bits into the lower bits
         * used for the index.
         */
        hashCode ^= (hashCode >>> 20) ^ (hashCode >>> 12);
        hashCode ^= (hashCode >>> 7) ^ (hashCode >>> 4);
        // Example: a hash of 0x1234 gives index 0x1234 & 511 = 52. The mask also keeps negative
        // hashes in range.
        final int index = hashCode & (pool.length - 1);

        final String pooled = pool[index];
        if (pooled != null && pooled.length() == length) {
            for (int i = 0; i < length; i++) {
				if (pooled.charAt(i) != array[start + i]) {
					final String result = new String(array, start, length);
					// On a collision the newest string takes the slot, so each index holds at most
					// one entry.
					pool[index] = result;
					return result;
				}
			}
            return pooled;
        }

        final String result = new String(array, start, length);
        pool[index] = result;
        return result;
    }
}

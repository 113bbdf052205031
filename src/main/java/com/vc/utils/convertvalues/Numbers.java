/*
 * Shares one Random instance for all random integers.
 */
package com.vc.utils.convertvalues;

import java.util.Random;

public final class Numbers {

    private static final Random RANDOM = new Random();

    private Numbers() {
    }

    /**
     * A random number from min to max, both included.
     */
    public static int generateRandom(int min, int max) {
        // For 1 and 6, nextInt(6) gives 0 to 5, so the result is 1 to 6; max must be at least min.
        return min + RANDOM.nextInt(max - min + 1);
    }
}

/*
 * Euclid's algorithm, used to reduce sizes and ratios.
 */
package com.vc.utils;

public final class SimpleMath {

    private SimpleMath() {
    }

    /**
     * Greatest common divisor; gcd(x, 0) is x, and gcd(0, 0) is 1, so a 0x0 size divided by it
     * stays 0x0.
     */
    public static int gcd(int a, int b) {
        a = Math.abs(a);
        b = Math.abs(b);
        // For 1920 and 1080 the remainders are 840, 240, 120 and 0, so the result is 120.
        while (b != 0) {
            int t = a % b;
            a = b;
            b = t;
        }
        return a == 0 ? 1 : a;
    }
}

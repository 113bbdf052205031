package com.vc.utils;

public final class SimpleMath {

    private SimpleMath() {
    }

    /**
     * Greatest common divisor; gcd(x, 0) is x, so 0x0 gives 0.
     */
    public static int gcd(int a, int b) {
        a = Math.abs(a);
        b = Math.abs(b);
        while (b != 0) {
            int t = a % b;
            a = b;
            b = t;
        }
        return a;
    }
}

package com.elvefen.common.util;

public final class Util {

    private Util() {
    }

    /**
     * Blends two 0xRRGGBB colours channel by channel: part 0 gives the first, 1 the second.
     */
    public static int getAverageColor(int first, int second, float part) {
        int result = 0;
        for (int shift = 0; shift <= 16; shift += 8) {
            int a = (first >> shift) & 0xFF;
            int b = (second >> shift) & 0xFF;
            result |= Math.round(a + (b - a) * part) << shift;
        }
        return result;
    }
}

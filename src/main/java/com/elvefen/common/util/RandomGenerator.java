package com.elvefen.common.util;

import java.util.Random;

public final class RandomGenerator {
    private static final Random random = new Random();

    private RandomGenerator() {
    }

    /**
     * @return a value from 0 up to bound - 1
     */
    public static int getInt(int bound) {
        return random.nextInt(bound);
    }
}

/*
 * Formats a long amount as a dollar string, scaled by powers of a thousand with a K, M, B, T or Q
 * suffix. A digit limit above three selects the long form, which keeps whole digits with comma
 * separators; otherwise the short form keeps three significant digits and a decimal point. Every
 * helper edits one shared static buffer step by step, so the whole sequence must run under
 * format's lock.
 */
package com.elvefen.pokr.common.util;

import com.elvefen.common.util.math.MathUtils;

public class MoneyFormatter {
    private static final int DIGITS_INTERVAL = 3;
    private static final char DECIMAL_SEPARATOR = '.';
    private static final char THOUSANDS_SEPARATOR = ',';
    private static final char DOLLAR_SYMBOL = '$';
    private static final char[] DEGREE_SYMBOLS = {
    	'K',
    	'M',
    	'B',
    	'T',
    	'Q'
    };
    
    /**
     * Shared by all calls; the lock in format keeps the multi-step edits of concurrent callers
     * from interleaving.
     */
    private static final StringBuffer buffer = new StringBuffer(20);

    public static String format(long value, int digitsLimit) {
        synchronized (buffer) {
            String result;
            if (digitsLimit > DIGITS_INTERVAL) {
                result = toLongForm(value, digitsLimit);
            } else {
                result = toShortForm(value);
            }
            return result;
        }
    }

    /**
     * Example with limit 4: 1234000 is cut once by 1000 to 1234 (degree 1), has no trailing zero
     * group to drop, becomes 1,234, then gets K and the dollar sign: $1,234K.
     */
    private static String toLongForm(long value, int digitsLimit) {
        putIntoBuffer(value);
        int thousandDegree = cutIntoBuffer(value, digitsLimit, 1000);
        thousandDegree += cutExtraThousandsFromBuffer();
        addThousandSeparatorsIntoBuffer();
        addThousandDegreeSymbol(thousandDegree);
        addDollarSymbol();
        return buffer.toString();
    }

    /**
     * Example: 1250000 is divided by 10 four times to 125, so tenDegree is 4 and floatDigits is 2,
     * giving 1.25; (4 + 2) / 3 = 2 selects M, so the result is $1.25M. With 5000000 the trailing
     * zeros of 500 are trimmed and the result is $5M.
     */
    private static String toShortForm(long value) {
        int tenDegree = cutIntoBuffer(value, DIGITS_INTERVAL, 10);
        int floatDigits = (DIGITS_INTERVAL - (tenDegree % DIGITS_INTERVAL)) % DIGITS_INTERVAL;
        while (floatDigits > 0 && buffer.charAt(buffer.length() - 1) == '0') {
            buffer.setLength(buffer.length() - 1);
            floatDigits--;
        }
        if (floatDigits != 0) {
            buffer.insert(buffer.length() - floatDigits, DECIMAL_SEPARATOR);
        }
        addThousandDegreeSymbol((tenDegree + DIGITS_INTERVAL - 1) / DIGITS_INTERVAL);
        addDollarSymbol();
        return buffer.toString();
    }

    /**
     * Replaces the buffer content with the decimal digits of value.
     * @param value to putting to buffer
     */
    private static void putIntoBuffer(long value) {
        buffer.setLength(0);
        buffer.append(value);
    }

    /**
     * Divides the original value by the growing power of base each pass, not the already cut
     * value, and returns how many divisions were needed to fit within digitsLimit digits.
     */
    private static int cutIntoBuffer(long value, int digitsLimit, int base) {
        int degree = 0;
        long divisor = 1;
        putIntoBuffer(value);
        while (buffer.length() > digitsLimit) {
            degree++;
            divisor *= base;
            long cutValue = MathUtils.round((double) value / divisor);
            putIntoBuffer(cutValue);
        }
        return degree;
    }

    /**
     * Drops whole trailing 000 groups while more than three digits remain, counting each drop as
     * one more thousand degree, so 5000 becomes 5 and adds one.
     */
    private static int cutExtraThousandsFromBuffer() {
        boolean canReduce;
        int extraThousandsCount = 0;
        do {
            canReduce = buffer.length() > DIGITS_INTERVAL;
            for (int i = 0; i < DIGITS_INTERVAL && canReduce; ++i) {
                canReduce &= buffer.charAt(buffer.length() - 1 - i) == '0';
            }
            if (canReduce) {
                buffer.setLength(buffer.length() - DIGITS_INTERVAL);
                extraThousandsCount++;
            }
        } while (canReduce);
        return extraThousandsCount;
    }

    /**
     * Inserts a comma every three digits counting from the right, stopping once three or fewer
     * digits remain on the left.
     */
    private static void addThousandSeparatorsIntoBuffer() {
        for (int i = buffer.length(); i > DIGITS_INTERVAL;) {
            i -= DIGITS_INTERVAL;
            buffer.insert(i, THOUSANDS_SEPARATOR);
        }
    }

    /**
     * A degree of 0 adds no suffix; degree 1 maps to K, 2 to M, and so on.
     */
    private static void addThousandDegreeSymbol(int degreeSymbolIndex) {
        if (degreeSymbolIndex > 0) {
            buffer.append(DEGREE_SYMBOLS[degreeSymbolIndex - 1]);
        }
    }

    private static void addDollarSymbol() {
        buffer.insert(0, DOLLAR_SYMBOL);
    }
}

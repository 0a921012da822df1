/*
 * Checks Util.getAverageColor channel by channel. At weight 0.5, 0x000000 and 0xFF8040 give
 * 0x804020; at weight 1 the result is the second colour.
 */
package com.elvefen.common.util;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

public class UtilTest {

    @Test
    public void averageColorBlendsEachChannelOnItsOwn() {
        assertEquals(0x804020, Util.getAverageColor(0x000000, 0xFF8040, 0.5f));
        assertEquals(0x00FF00, Util.getAverageColor(0xFF0000, 0x00FF00, 1f));
    }
}

package com.elvefen.common.view.opengl.primitives;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

import gl.RecordingGL10;

public class GLRoundRectTest {

    @Test
    public void halfTheTimeLeftStrokesFromTheTopMiddleClockwiseToTheBottomMiddle() {
        RecordingGL10 recorder = new RecordingGL10();
        // Centre (100, 50), 80 x 40, radius 10, 4 wide, half of the outline.
        GLRoundRect.draw(recorder.getGL(), 0x00FF00FF, 100, 50, 80, 40, 10, 4, 0.5f);

        float[] strip = recorder.getDraws().get(0).vertices;
        // Each point of the outline gives an outer and an inner vertex; their middle is on it.
        assertEquals(100, (strip[0] + strip[2]) / 2, 0.01);
        assertEquals(70, (strip[1] + strip[3]) / 2, 0.01);
        int last = strip.length - 4;
        assertEquals(100, (strip[last] + strip[last + 2]) / 2, 0.01);
        assertEquals(30, (strip[last + 1] + strip[last + 3]) / 2, 0.01);
        // Clockwise: the right side is covered, the left is not.
        float maxX = 0;
        float minX = Float.MAX_VALUE;
        for (int i = 0; i < strip.length; i += 2) {
            maxX = Math.max(maxX, strip[i]);
            minX = Math.min(minX, strip[i]);
        }
        assertEquals(142, maxX, 0.01);
        assertEquals(100, minX, 0.01);
    }
}

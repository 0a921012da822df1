package com.elvefen.common.view.opengl.primitives;

import com.elvefen.common.view.opengl.Texture;

import java.nio.FloatBuffer;

import javax.microedition.khronos.opengles.GL10;

/**
 * Strokes the outline of a rounded rectangle, whole or in part, as a triangle strip.
 */
public final class GLRoundRect {

    private static final int CORNER_SEGMENTS = 8;
    /**
     * Points of the outline: both ends of every corner segment, plus the start repeated at the
     * end and one cut point.
     */
    private static final int MAX_POINTS = 4 * (CORNER_SEGMENTS + 1) + 2;

    private static final float[] pathX = new float[MAX_POINTS];
    private static final float[] pathY = new float[MAX_POINTS];
    private static final float[] normalX = new float[MAX_POINTS];
    private static final float[] normalY = new float[MAX_POINTS];
    private static final FloatBuffer strip = Texture.createFloatBuffer(MAX_POINTS * 4);

    private GLRoundRect() {
    }

    /**
     * Strokes the part visiblePart (0..1) of the outline of the rectangle of the given size
     * centred on (centerX, centerY), y pointing up. The size and radius are those of the middle
     * of the stroke, which is thickness wide. The outline starts at the middle of the top edge
     * and runs clockwise.
     *
     * @param rgba the colour as 0xRRGGBBAA
     */
    public static synchronized void draw(GL10 gl, int rgba, int centerX, int centerY, int width, int height,
                                         int radius, int thickness, float visiblePart) {
        if (visiblePart <= 0) {
            return;
        }
        int count = buildOutline(centerX, centerY, width / 2f, height / 2f, Math.min(radius,
                Math.min(width, height) / 2f));
        count = cut(count, Math.min(visiblePart, 1f));

        float half = thickness / 2f;
        strip.position(0);
        for (int i = 0; i < count; i++) {
            strip.put(pathX[i] + normalX[i] * half).put(pathY[i] + normalY[i] * half);
            strip.put(pathX[i] - normalX[i] * half).put(pathY[i] - normalY[i] * half);
        }
        strip.position(0);

        float alpha = (rgba & 0xFF) / 255f;
        gl.glDisable(GL10.GL_TEXTURE_2D);
        gl.glDisableClientState(GL10.GL_TEXTURE_COORD_ARRAY);
        gl.glColor4f(((rgba >>> 24) & 0xFF) / 255f * alpha, ((rgba >>> 16) & 0xFF) / 255f * alpha,
                ((rgba >>> 8) & 0xFF) / 255f * alpha, alpha);
        gl.glVertexPointer(2, GL10.GL_FLOAT, 0, strip);
        gl.glDrawArrays(GL10.GL_TRIANGLE_STRIP, 0, count * 2);
        gl.glEnableClientState(GL10.GL_TEXTURE_COORD_ARRAY);
        gl.glEnable(GL10.GL_TEXTURE_2D);
    }

    /**
     * Fills pathX/Y with the closed outline, clockwise from the middle of the top edge, with the
     * outward normal of every point. Returns the number of points.
     */
    private static int buildOutline(float centerX, float centerY, float halfWidth, float halfHeight, float radius) {
        int count = 0;
        pathX[count] = centerX;
        pathY[count] = centerY + halfHeight;
        normalX[count] = 0;
        normalY[count] = 1;
        count++;
        // Corners clockwise: top-right, bottom-right, bottom-left, top-left. Each arc runs from
        // its start angle down by 90 degrees.
        float[] cornerX = {halfWidth - radius, halfWidth - radius, -halfWidth + radius, -halfWidth + radius};
        float[] cornerY = {halfHeight - radius, -halfHeight + radius, -halfHeight + radius, halfHeight - radius};
        for (int corner = 0; corner < 4; corner++) {
            double startAngle = Math.PI / 2 - corner * Math.PI / 2;
            for (int segment = 0; segment <= CORNER_SEGMENTS; segment++) {
                double angle = startAngle - segment * (Math.PI / 2) / CORNER_SEGMENTS;
                float cos = (float) Math.cos(angle);
                float sin = (float) Math.sin(angle);
                pathX[count] = centerX + cornerX[corner] + cos * radius;
                pathY[count] = centerY + cornerY[corner] + sin * radius;
                normalX[count] = cos;
                normalY[count] = sin;
                count++;
            }
        }
        pathX[count] = pathX[0];
        pathY[count] = pathY[0];
        normalX[count] = normalX[0];
        normalY[count] = normalY[0];
        return count + 1;
    }

    /**
     * Shortens the path to the given part of its length, ending it at an interpolated point.
     * Returns the new number of points.
     */
    private static int cut(int count, float part) {
        float total = 0;
        for (int i = 1; i < count; i++) {
            total += distance(i);
        }
        float left = total * part;
        for (int i = 1; i < count; i++) {
            float length = distance(i);
            if (length >= left) {
                float t = length == 0 ? 1 : left / length;
                pathX[i] = pathX[i - 1] + (pathX[i] - pathX[i - 1]) * t;
                pathY[i] = pathY[i - 1] + (pathY[i] - pathY[i - 1]) * t;
                normalX[i] = normalX[i - 1] + (normalX[i] - normalX[i - 1]) * t;
                normalY[i] = normalY[i - 1] + (normalY[i] - normalY[i - 1]) * t;
                return i + 1;
            }
            left -= length;
        }
        return count;
    }

    private static float distance(int i) {
        float dx = pathX[i] - pathX[i - 1];
        float dy = pathY[i] - pathY[i - 1];
        return (float) Math.sqrt(dx * dx + dy * dy);
    }
}

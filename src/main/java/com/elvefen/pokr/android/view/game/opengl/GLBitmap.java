package com.elvefen.pokr.android.view.game.opengl;

import com.elvefen.common.view.opengl.Texture;
import com.elvefen.pokr.common.view.game.drawable.iBitmap;

import javax.microedition.khronos.opengles.GL10;

/**
 * A texture drawn at a given size, centred on a point; the canvas is the GL10 of the frame.
 */
public class GLBitmap implements iBitmap {

    private final Texture texture;
    private final GLBitmap source;
    private final int width;
    private final int height;
    private final float[] corners = new float[8];

    public GLBitmap(Texture texture, int width, int height) {
        this.texture = texture;
        this.source = null;
        this.width = width;
        this.height = height;
    }

    /**
     * The image of source at another size.
     */
    private GLBitmap(GLBitmap source, int width, int height) {
        this.texture = null;
        this.source = source;
        this.width = width;
        this.height = height;
    }

    protected Texture getTexture() {
        return source != null ? source.getTexture() : texture;
    }

    public void draw(Object nativeCanvas, int centerX, int centerY) {
        draw(nativeCanvas, centerX, centerY, 255, 1, 1, 0, null);
    }

    public void draw(Object nativeCanvas, int x, int y, int alpha, float scaleX, float scaleY, float angle) {
        draw(nativeCanvas, x, y, alpha, scaleX, scaleY, angle, null);
    }

    /**
     * Draws the image centred on (x, y), y pointing up, scaled, then turned counter-clockwise by
     * angle degrees.
     *
     * @param distortion null, or where the image's top-left, top-right, bottom-right and
     *            bottom-left corners go, as x,y pairs measured from its top-left corner with y
     *            pointing down (undistorted: 0,0, w,0, w,h, 0,h)
     */
    public void draw(Object nativeCanvas, int x, int y, int alpha, float scaleX, float scaleY, float angle,
                     float[] distortion) {
        GL10 gl = (GL10) nativeCanvas;
        Texture current = getTexture();
        if (current == null || !current.bind(gl)) {
            return;
        }
        double radians = Math.toRadians(angle);
        float cos = (float) Math.cos(radians);
        float sin = (float) Math.sin(radians);
        for (int i = 0; i < 4; i++) {
            float cornerX = distortion != null ? distortion[i * 2] : (i == 1 || i == 2 ? width : 0);
            float cornerY = distortion != null ? distortion[i * 2 + 1] : (i >= 2 ? height : 0);
            float dx = (cornerX - width / 2f) * scaleX;
            float dy = (height / 2f - cornerY) * scaleY;
            corners[i * 2] = x + dx * cos - dy * sin;
            corners[i * 2 + 1] = y + dx * sin + dy * cos;
        }
        Texture.setOpacity(gl, alpha);
        current.draw(gl, corners);
    }

    public int getWidth() {
        return width;
    }

    public int getHeight() {
        return height;
    }

    public iBitmap resize(float scale) {
        return new GLBitmap(this, Math.round(width * scale), Math.round(height * scale));
    }

    /**
     * The texture, or null when there is no image.
     */
    public Object getNativeBitmap() {
        return getTexture();
    }

    /**
     * Textures are shared by name and kept.
     */
    public void releaseResources() {
    }
}

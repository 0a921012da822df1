package com.elvefen.common.view.opengl;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.elvefen.common.Shared;
import com.elvefen.common.view.opengl.renderer.Ortho2DRenderer;

import java.io.IOException;
import java.io.InputStream;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.FloatBuffer;

import javax.microedition.khronos.opengles.GL10;

/**
 * An image that is uploaded to GL the first time it is bound in a GL context, and again after
 * the context is replaced. Its size is known before any GL exists. The upload is a power-of-two
 * texture holding the image in its top-left part, premultiplied by alpha.
 */
public abstract class Texture {

    private static final FloatBuffer VERTICES = createFloatBuffer(8);
    private static final FloatBuffer TEX_COORDS = createFloatBuffer(8);

    private final int width;
    private final int height;
    private final int potWidth;
    private final int potHeight;
    private int id;
    private int generation;

    protected Texture(int width, int height) {
        this.width = width;
        this.height = height;
        potWidth = powerOfTwo(width);
        potHeight = powerOfTwo(height);
    }

    /**
     * Builds the image to upload; it is recycled after the upload. Null means there is none.
     */
    protected abstract Bitmap createBitmap();

    /**
     * An image in the app's assets, e.g. "images/chip.png". A missing image is an error.
     */
    public static Texture fromAsset(final String path) {
        BitmapFactory.Options bounds = new BitmapFactory.Options();
        bounds.inJustDecodeBounds = true;
        decodeAsset(path, bounds);
        if (bounds.outWidth <= 0 || bounds.outHeight <= 0) {
            throw new IllegalArgumentException("No image in the assets at " + path);
        }
        return new Texture(bounds.outWidth, bounds.outHeight) {
            @Override
            protected Bitmap createBitmap() {
                return decodeAsset(path, null);
            }
        };
    }

    /**
     * A drawable resource, or null when the resource holds no image.
     */
    public static Texture fromResource(final int resourceId) {
        BitmapFactory.Options bounds = new BitmapFactory.Options();
        bounds.inJustDecodeBounds = true;
        bounds.inScaled = false;
        BitmapFactory.decodeResource(Shared.context().getResources(), resourceId, bounds);
        if (bounds.outWidth <= 0 || bounds.outHeight <= 0) {
            return null;
        }
        return new Texture(bounds.outWidth, bounds.outHeight) {
            @Override
            protected Bitmap createBitmap() {
                BitmapFactory.Options options = new BitmapFactory.Options();
                options.inScaled = false;
                return BitmapFactory.decodeResource(Shared.context().getResources(), resourceId, options);
            }
        };
    }

    private static Bitmap decodeAsset(String path, BitmapFactory.Options options) {
        try {
            InputStream in = Shared.context().getAssets().open(path);
            try {
                return BitmapFactory.decodeStream(in, null, options);
            } finally {
                in.close();
            }
        } catch (IOException e) {
            throw new IllegalArgumentException("Cannot read the asset " + path, e);
        }
    }

    public int getWidth() {
        return width;
    }

    public int getHeight() {
        return height;
    }

    /**
     * Binds the texture, uploading it first if the current GL context has not got it yet.
     * Returns false when there is no image to draw.
     */
    public boolean bind(GL10 gl) {
        if (id == 0 || generation != Ortho2DRenderer.getSurfaceGeneration()) {
            upload(gl);
        }
        if (id == 0) {
            return false;
        }
        gl.glBindTexture(GL10.GL_TEXTURE_2D, id);
        return true;
    }

    private void upload(GL10 gl) {
        id = 0;
        Bitmap bitmap = createBitmap();
        if (bitmap == null) {
            return;
        }
        int[] ids = new int[1];
        gl.glGenTextures(1, ids, 0);
        id = ids[0];
        generation = Ortho2DRenderer.getSurfaceGeneration();
        gl.glBindTexture(GL10.GL_TEXTURE_2D, id);
        gl.glTexParameterf(GL10.GL_TEXTURE_2D, GL10.GL_TEXTURE_MIN_FILTER, GL10.GL_LINEAR);
        gl.glTexParameterf(GL10.GL_TEXTURE_2D, GL10.GL_TEXTURE_MAG_FILTER, GL10.GL_LINEAR);
        gl.glTexParameterf(GL10.GL_TEXTURE_2D, GL10.GL_TEXTURE_WRAP_S, GL10.GL_CLAMP_TO_EDGE);
        gl.glTexParameterf(GL10.GL_TEXTURE_2D, GL10.GL_TEXTURE_WRAP_T, GL10.GL_CLAMP_TO_EDGE);
        gl.glTexImage2D(GL10.GL_TEXTURE_2D, 0, GL10.GL_RGBA, potWidth, potHeight, 0, GL10.GL_RGBA,
                GL10.GL_UNSIGNED_BYTE, toPremultipliedRgba(bitmap));
        bitmap.recycle();
    }

    private ByteBuffer toPremultipliedRgba(Bitmap bitmap) {
        int w = Math.min(width, bitmap.getWidth());
        int h = Math.min(height, bitmap.getHeight());
        int[] argb = new int[w * h];
        bitmap.getPixels(argb, 0, w, 0, 0, w, h);
        ByteBuffer pixels = ByteBuffer.allocateDirect(potWidth * potHeight * 4).order(ByteOrder.nativeOrder());
        for (int y = 0; y < h; y++) {
            pixels.position(y * potWidth * 4);
            for (int x = 0; x < w; x++) {
                int color = argb[y * w + x];
                int alpha = color >>> 24;
                pixels.put((byte) (((color >> 16) & 0xFF) * alpha / 255));
                pixels.put((byte) (((color >> 8) & 0xFF) * alpha / 255));
                pixels.put((byte) ((color & 0xFF) * alpha / 255));
                pixels.put((byte) alpha);
            }
        }
        pixels.position(0);
        return pixels;
    }

    /**
     * Frees the texture in the current GL context; a later bind uploads it again.
     */
    public void release(GL10 gl) {
        if (id != 0 && generation == Ortho2DRenderer.getSurfaceGeneration()) {
            gl.glDeleteTextures(1, new int[] {id}, 0);
        }
        id = 0;
    }

    /**
     * Draws the whole image (bound before) onto the quad whose corners are given as x,y pairs:
     * the image's top-left, top-right, bottom-right and bottom-left.
     */
    public void draw(GL10 gl, float[] corners) {
        draw(gl, corners, 0, 0, width, height);
    }

    /**
     * Draws the part of the image (bound before) between the pixels (left, top) and (right,
     * bottom) onto the quad whose corners are given as in draw(GL10, float[]).
     */
    public void draw(GL10 gl, float[] corners, float left, float top, float right, float bottom) {
        float u0 = left / potWidth;
        float v0 = top / potHeight;
        float u1 = right / potWidth;
        float v1 = bottom / potHeight;
        VERTICES.position(0);
        VERTICES.put(corners, 0, 8);
        VERTICES.position(0);
        TEX_COORDS.position(0);
        TEX_COORDS.put(u0).put(v0).put(u1).put(v0).put(u1).put(v1).put(u0).put(v1);
        TEX_COORDS.position(0);
        gl.glVertexPointer(2, GL10.GL_FLOAT, 0, VERTICES);
        gl.glTexCoordPointer(2, GL10.GL_FLOAT, 0, TEX_COORDS);
        gl.glDrawArrays(GL10.GL_TRIANGLE_FAN, 0, 4);
    }

    /**
     * Sets the colour that the next textures are multiplied with: white at the given opacity
     * (0..255), premultiplied.
     */
    public static void setOpacity(GL10 gl, int opacity) {
        float alpha = opacity / 255f;
        gl.glColor4f(alpha, alpha, alpha, alpha);
    }

    public static FloatBuffer createFloatBuffer(int floats) {
        return ByteBuffer.allocateDirect(floats * 4).order(ByteOrder.nativeOrder()).asFloatBuffer();
    }

    private static int powerOfTwo(int size) {
        int result = 1;
        while (result < size) {
            result <<= 1;
        }
        return result;
    }
}

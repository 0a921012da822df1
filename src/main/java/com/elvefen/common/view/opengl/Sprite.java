package com.elvefen.common.view.opengl;

import javax.microedition.khronos.opengles.GL10;

/**
 * An image of a texture drawn at a given size, placed by its lower-left corner.
 */
public class Sprite {

    private final Texture texture;
    private final int width;
    private final int height;
    private final float[] corners = new float[8];

    public Sprite(Texture texture, int width, int height) {
        this.texture = texture;
        this.width = width;
        this.height = height;
    }

    public int getWidth() {
        return width;
    }

    public int getHeight() {
        return height;
    }

    /**
     * Draws the sprite with its lower-left corner at (x, y), y pointing up.
     */
    public void draw(GL10 gl, int x, int y) {
        if (texture.bind(gl)) {
            Texture.setOpacity(gl, 255);
            corners[0] = x;
            corners[1] = y + height;
            corners[2] = x + width;
            corners[3] = y + height;
            corners[4] = x + width;
            corners[5] = y;
            corners[6] = x;
            corners[7] = y;
            texture.draw(gl, corners);
        }
    }
}

package com.elvefen.common.view.opengl.renderer;

import javax.microedition.khronos.opengles.GL10;

/**
 * What Ortho2DRenderer draws: the size of the 2D space and the frame itself.
 */
public interface RendererDelegate {

    /**
     * Called on the GL thread whenever a new GL context exists; every texture of the previous
     * one is gone.
     */
    public void onSurfaceCreated(GL10 gl);

    public void onDrawFrame(GL10 gl);

    /**
     * A frame is only drawn while this is true.
     */
    public boolean shouldDraw();

    public int getViewportWidth();

    public int getViewportHeight();
}

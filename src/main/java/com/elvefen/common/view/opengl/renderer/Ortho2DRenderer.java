package com.elvefen.common.view.opengl.renderer;

import android.opengl.GLSurfaceView;

import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.opengles.GL10;

/**
 * Renders in a 2D pixel space with the origin at the bottom-left corner and y pointing up, as
 * large as the delegate's viewport. Textures are premultiplied by alpha, so blending uses
 * (ONE, ONE_MINUS_SRC_ALPHA) and colours passed to glColor4f are premultiplied too.
 */
public class Ortho2DRenderer implements GLSurfaceView.Renderer {

    private static volatile GL10 currentGL;

    /**
     * Counts the GL contexts created so far; a texture uploaded under an older count is gone.
     */
    private static volatile int surfaceGeneration;

    private RendererDelegate delegate;

    public void setRendererDelegate(RendererDelegate delegate) {
        this.delegate = delegate;
    }

    /**
     * The GL of the thread that draws, for code that draws without being handed one (text).
     * Null before the first surface.
     */
    public static GL10 getCurrentGL() {
        return currentGL;
    }

    public static int getSurfaceGeneration() {
        return surfaceGeneration;
    }

    public void onSurfaceCreated(GL10 gl, EGLConfig config) {
        surfaceGeneration++;
        currentGL = gl;
        gl.glDisable(GL10.GL_DITHER);
        gl.glDisable(GL10.GL_DEPTH_TEST);
        gl.glDisable(GL10.GL_CULL_FACE);
        gl.glShadeModel(GL10.GL_FLAT);
        gl.glClearColor(0, 0, 0, 1);
        gl.glEnable(GL10.GL_TEXTURE_2D);
        gl.glEnable(GL10.GL_BLEND);
        gl.glBlendFunc(GL10.GL_ONE, GL10.GL_ONE_MINUS_SRC_ALPHA);
        gl.glTexEnvf(GL10.GL_TEXTURE_ENV, GL10.GL_TEXTURE_ENV_MODE, GL10.GL_MODULATE);
        gl.glEnableClientState(GL10.GL_VERTEX_ARRAY);
        gl.glEnableClientState(GL10.GL_TEXTURE_COORD_ARRAY);
        delegate.onSurfaceCreated(gl);
    }

    public void onSurfaceChanged(GL10 gl, int width, int height) {
        int viewportWidth = delegate.getViewportWidth();
        int viewportHeight = delegate.getViewportHeight();
        gl.glViewport(0, 0, viewportWidth, viewportHeight);
        gl.glMatrixMode(GL10.GL_PROJECTION);
        gl.glLoadIdentity();
        gl.glOrthof(0, viewportWidth, 0, viewportHeight, -1, 1);
        gl.glMatrixMode(GL10.GL_MODELVIEW);
        gl.glLoadIdentity();
    }

    public void onDrawFrame(GL10 gl) {
        currentGL = gl;
        if (delegate.shouldDraw()) {
            gl.glClear(GL10.GL_COLOR_BUFFER_BIT);
            delegate.onDrawFrame(gl);
        }
    }
}

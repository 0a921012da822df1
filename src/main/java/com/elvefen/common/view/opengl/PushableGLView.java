package com.elvefen.common.view.opengl;

import android.opengl.GLSurfaceView;
import android.view.MotionEvent;

import com.elvefen.common.Shared;
import com.elvefen.common.view.PushableView;
import com.elvefen.common.view.opengl.manager.GLButtonsManager;

import javax.microedition.khronos.opengles.GL10;

/**
 * A GL surface that the activity can push, with GL buttons. Touches go to the buttons first;
 * those no button takes go to handleTouchEvent. Subclasses set the renderer; every touch asks
 * for a frame.
 */
public abstract class PushableGLView extends GLSurfaceView implements PushableView {

    private final GLButtonsManager manager;

    public PushableGLView() {
        super(Shared.context());
        manager = new GLButtonsManager();
    }

    /**
     * A new surface for the current context that keeps the buttons of the given view.
     */
    public PushableGLView(PushableGLView view) {
        super(Shared.context());
        manager = view.manager;
    }

    public GLButtonsManager getManager() {
        return manager;
    }

    /**
     * A view that is covered drops the touch in progress.
     */
    public void onVisibilityChange(boolean isShown) {
        if (!isShown) {
            manager.clearFocus();
        }
    }

    /**
     * Draws the buttons.
     */
    public void onDrawFrame(GL10 gl) {
        manager.draw(gl);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!manager.onTouchEvent(event)) {
            handleTouchEvent(event);
        }
        requestRender();
        return true;
    }

    /**
     * Touches that no button took, in screen coordinates.
     */
    protected void handleTouchEvent(MotionEvent event) {
    }
}

/*
 * Checks hit-testing in PushableGLView. A GLButton with a fixed size is added through the view's
 * manager at GL coordinates. Touch events are given in screen coordinates, with y growing
 * downward, and must reach the button only inside its box. The tap helper sends a down and an up
 * at the same point and time, and each onClick increments the clicks counter.
 */
package com.elvefen.common.view.opengl;

import static org.junit.Assert.assertEquals;

import android.app.Application;
import android.os.SystemClock;
import android.view.MotionEvent;

import com.elvefen.common.AppDisplay;
import com.elvefen.common.Shared;
import com.elvefen.common.view.opengl.renderer.Ortho2DRenderer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class PushableGLViewTest {

    private int clicks;

    @Test
    public void aTapReachesTheButtonUnderItOnly() {
        // Sets the context in Shared before the view is built, since the view takes no context
        // argument.
        Shared.setContext(RuntimeEnvironment.getApplication());
        PushableGLView view = new PushableGLView() {
            {
                setRenderer(new Ortho2DRenderer());
            }

            public void onPushed() {
            }

            public void onClosed() {
            }
        };
        // No sprites are needed; only the fixed 96 x 36 size matters for hit-testing.
        GLButton button = new GLButton(null, "") {
            protected Sprite getSpriteNormal() {
                return null;
            }

            protected Sprite getSpriteFocused() {
                return null;
            }

            protected Sprite getSpriteInactive() {
                return null;
            }

            public float getWidth() {
                return 96;
            }

            public float getHeight() {
                return 36;
            }

            protected void onClick() {
                clicks++;
            }
        };
        // GL space: x 100..196, y 50..86 from the bottom.
        view.getManager().add(button, 100, 50);
        // Screen y runs from the top, so a tap at screen y equals GL y of height minus y.
        int height = AppDisplay.getDisplayHeight();

        // Screen y height - 60 is GL y 60, inside 50..86, and x 150 is inside 100..196, so this
        // tap gives one click.
        tap(view, 150, height - 60);
        assertEquals(1, clicks);
        // GL y 100 is above the button's top edge at 86, so this tap misses.
        tap(view, 150, height - 100);
        // x 90 is left of the button's left edge at 100, so neither of these two taps adds a
        // click.
        tap(view, 90, height - 60);
        assertEquals(1, clicks);
    }

    private static void tap(PushableGLView view, float x, float y) {
        long now = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, x, y, 0));
    }
}

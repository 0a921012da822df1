/*
 * Checks that GLCheckButton, driven through GLButtonsManager, toggles its tick on a tap while
 * checkable and acts as a plain button when not checkable. An anonymous subclass draws every state
 * with one sprite and counts onClick and onCheckChanged calls in the test's fields. Taps are
 * down/up pairs sent to the manager near the button's bottom-left corner.
 */
package com.elvefen.pokr.android.view.game.opengl;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.view.MotionEvent;

import com.elvefen.common.AppDisplay;
import com.elvefen.common.Shared;
import com.elvefen.common.view.opengl.Sprite;
import com.elvefen.common.view.opengl.manager.GLButtonsManager;
import com.elvefen.pokr.android.app.MyTextureManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class GLCheckButtonTest {

    /**
     * Count of onCheckChanged calls made by the button under test.
     */
    private int changes;
    /**
     * Count of onClick calls made by the button under test.
     */
    private int clicks;

    @Test
    public void whileCheckableATapTogglesTheTickInsteadOfClicking() {
        // The texture manager needs the application context before it can supply sprites.
        Shared.setContext(RuntimeEnvironment.getApplication());
        MyTextureManager textures = MyTextureManager.getInstance();
        final Sprite normal = textures.getSprite("action_button_unfocused");
        GLCheckButton button = new GLCheckButton(textures.getSprite("action_button_checkbox"),
                textures.getSprite("action_button_tick"), "Fold") {
            // Every state uses the unfocused sprite, so the button looks the same whatever its
            // state in this test.
            protected Sprite getSpriteNormal() {
                return normal;
            }

            protected Sprite getSpriteFocused() {
                return normal;
            }

            protected Sprite getSpriteInactive() {
                return normal;
            }

            protected void onClick() {
                clicks++;
            }

            protected void onCheckChanged() {
                changes++;
            }
        };
        GLButtonsManager manager = new GLButtonsManager();
        // Placed at (0, 0), the bottom-left corner, which is where tap() touches.
        manager.add(button, 0, 0);
        // Made checkable before any tap, so the first two taps toggle the tick instead of
        // clicking.
        button.setCheckable(true);

        tap(manager);
        assertTrue(button.isChecked());
        tap(manager);
        assertFalse(button.isChecked());
        // Setting the state the button already has does not fire onCheckChanged, so the count
        // stays at two.
        button.setChecked(false);
        assertEquals(2, changes);

        button.setCheckable(false);
        // Once checkable is off, a tap clicks once and leaves the tick count alone.
        tap(manager);
        assertEquals(1, clicks);
        assertEquals(2, changes);
    }

    private static void tap(GLButtonsManager manager) {
        // Screen y points down: the button's bottom-left corner is at the bottom of the screen.
        float y = AppDisplay.getDisplayHeight() - 5;
        // A down and an up at the same point make one completed tap for the manager.
        manager.onTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 5, y, 0));
        manager.onTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 5, y, 0));
    }
}

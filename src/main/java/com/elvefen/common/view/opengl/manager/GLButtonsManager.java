package com.elvefen.common.view.opengl.manager;

import android.view.MotionEvent;

import com.elvefen.common.AppDisplay;
import com.elvefen.common.view.opengl.GLButton;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import javax.microedition.khronos.opengles.GL10;

/**
 * Places GL buttons, draws them in the order they were added and gives them the touches. A touch
 * goes to the first added button under it that can take it; that button shows as focused while
 * the touch stays on it, and is clicked when the touch is released on it.
 * <p>
 * Buttons are added and touched on the UI thread and drawn on the GL thread.
 */
public class GLButtonsManager {

    private final List<GLButton> buttons = new CopyOnWriteArrayList<GLButton>();

    private GLButton focusedButton;

    /**
     * Adds the button with its lower-left corner at (x, y), y measured from the bottom.
     */
    public void add(GLButton button, float x, float y) {
        button.setPosition(x, y);
        buttons.add(button);
    }

    /**
     * Takes the button out; a touch in progress on it clicks nothing.
     */
    public void remove(GLButton button) {
        if (button == focusedButton) {
            setFocusedButton(null);
        }
        buttons.remove(button);
    }

    public void draw(GL10 gl) {
        for (GLButton button : buttons) {
            button.draw(gl);
        }
    }

    /**
     * Takes a touch in screen coordinates (y pointing down). Returns whether a button took it.
     */
    public boolean onTouchEvent(MotionEvent event) {
        float x = event.getX();
        float y = AppDisplay.getDisplayHeight() - event.getY();
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                setFocusedButton(findButton(x, y));
                return focusedButton != null;
            case MotionEvent.ACTION_MOVE:
                if (focusedButton == null) {
                    return false;
                }
                focusedButton.setFocused(focusedButton.isFocusable() && focusedButton.contains(x, y));
                return true;
            case MotionEvent.ACTION_UP:
                if (focusedButton == null) {
                    return false;
                }
                GLButton released = focusedButton;
                setFocusedButton(null);
                if (released.isFocusable() && released.contains(x, y)) {
                    released.performClick();
                }
                return true;
            case MotionEvent.ACTION_CANCEL:
                boolean hadFocus = focusedButton != null;
                setFocusedButton(null);
                return hadFocus;
            default:
                return false;
        }
    }

    /**
     * Drops the focus of a touch in progress, which then clicks nothing.
     */
    public void clearFocus() {
        setFocusedButton(null);
    }

    private GLButton findButton(float x, float y) {
        for (GLButton button : buttons) {
            if (button.isFocusable() && button.contains(x, y)) {
                return button;
            }
        }
        return null;
    }

    private void setFocusedButton(GLButton button) {
        if (focusedButton != null) {
            focusedButton.setFocused(false);
        }
        focusedButton = button;
        if (button != null) {
            button.setFocused(true);
        }
    }
}

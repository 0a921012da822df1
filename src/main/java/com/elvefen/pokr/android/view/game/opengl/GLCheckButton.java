package com.elvefen.pokr.android.view.game.opengl;

import com.elvefen.common.AppDisplay;
import com.elvefen.common.view.opengl.GLButton;
import com.elvefen.common.view.opengl.Sprite;
import com.elvefen.pokr.android.Fonts;

import javax.microedition.khronos.opengles.GL10;

/**
 * A GL button that can be made checkable: then a tap ticks or unticks it instead of clicking it,
 * and a check box with the tick is drawn at its left.
 */
public abstract class GLCheckButton extends GLButton {

    private static final int FONT_SIZE = AppDisplay.scaleFontSize(14);

    private final Sprite checkBox;
    private final Sprite tick;
    private boolean isChecked;
    private boolean isCheckable;

    public GLCheckButton(Sprite checkBox, Sprite tick, String label) {
        super(Fonts.getOpenGLFont("fonts/MyriadPro-Semibold.otf", FONT_SIZE, true), label);
        this.checkBox = checkBox;
        this.tick = tick;
    }

    public boolean isChecked() {
        return isChecked;
    }

    /**
     * Calls onCheckChanged when the value changes.
     */
    public void setChecked(boolean checked) {
        if (isChecked != checked) {
            isChecked = checked;
            onCheckChanged();
        }
    }

    public void setCheckable(boolean checkable) {
        isCheckable = checkable;
    }

    /**
     * Called after the checked state changed.
     */
    protected void onCheckChanged() {
    }

    @Override
    public void performClick() {
        if (isCheckable) {
            setChecked(!isChecked);
        } else {
            super.performClick();
        }
    }

    @Override
    public void draw(GL10 gl) {
        super.draw(gl);
        if (isVisible() && isCheckable) {
            // The box is as far from the left edge as from the bottom and top.
            int margin = (int) (getHeight() - checkBox.getHeight()) / 2;
            int boxX = getPreferredX() + margin;
            int boxY = getPreferredY() + margin;
            checkBox.draw(gl, boxX, boxY);
            if (isChecked) {
                tick.draw(gl, boxX + (checkBox.getWidth() - tick.getWidth()) / 2,
                        boxY + (checkBox.getHeight() - tick.getHeight()) / 2);
            }
        }
    }
}

package com.elvefen.common.view.opengl;

import com.elvefen.common.view.opengl.text.GLFont;

import javax.microedition.khronos.opengles.GL10;

/**
 * A button drawn with GL: a sprite for its state and a centred text. A GLButtonsManager places
 * it, draws it and gives it the touches. A hidden button is neither drawn nor touched; an
 * inactive one is drawn with its inactive sprite and takes no touches.
 */
public abstract class GLButton {

    private static final int TEXT_COLOR = 0xFFFFFF;

    private final GLFont font;
    private String text;
    private boolean isActive = true;
    private boolean isVisible = true;
    private boolean isFocused;
    private float x;
    private float y;

    public GLButton(GLFont font, String text) {
        this.font = font;
        this.text = text;
    }

    protected abstract Sprite getSpriteNormal();

    /**
     * The sprite while the button is pressed.
     */
    protected abstract Sprite getSpriteFocused();

    protected abstract Sprite getSpriteInactive();

    /**
     * Called when a touch that started on the button is released on it.
     */
    protected void onClick() {
    }

    /**
     * What a completed tap does; the manager calls it.
     */
    public void performClick() {
        onClick();
    }

    /**
     * Opacity of the text, 0..255.
     */
    public int getOpacity() {
        return 255;
    }

    public boolean isActive() {
        return isActive;
    }

    public void setActive(boolean active) {
        isActive = active;
    }

    public boolean isVisible() {
        return isVisible;
    }

    public void setVisible(boolean visible) {
        isVisible = visible;
    }

    public String getText() {
        return text;
    }

    public void setText(String text) {
        this.text = text;
    }

    /**
     * Shows the button as pressed; the manager calls it.
     */
    public void setFocused(boolean focused) {
        isFocused = focused;
    }

    /**
     * Whether a touch can reach the button now.
     */
    public boolean isFocusable() {
        return isVisible && isActive;
    }

    /**
     * Sets the lower-left corner, y pointing up; the manager calls it.
     */
    public void setPosition(float x, float y) {
        this.x = x;
        this.y = y;
    }

    /**
     * The left edge of the button.
     */
    public int getPreferredX() {
        return (int) x;
    }

    /**
     * The bottom edge of the button, y pointing up.
     */
    public int getPreferredY() {
        return (int) y;
    }

    /**
     * The size of the normal sprite; 0 without one.
     */
    public float getWidth() {
        Sprite sprite = getSpriteNormal();
        return sprite == null ? 0 : sprite.getWidth();
    }

    public float getHeight() {
        Sprite sprite = getSpriteNormal();
        return sprite == null ? 0 : sprite.getHeight();
    }

    public boolean contains(float pointX, float pointY) {
        int left = getPreferredX();
        int bottom = getPreferredY();
        return pointX >= left && pointX < left + getWidth() && pointY >= bottom && pointY < bottom + getHeight();
    }

    public void draw(GL10 gl) {
        if (!isVisible) {
            return;
        }
        Sprite sprite = !isActive ? getSpriteInactive() : isFocused ? getSpriteFocused() : getSpriteNormal();
        if (sprite != null) {
            sprite.draw(gl, getPreferredX(), getPreferredY());
        }
        String label = getText();
        if (font != null && label != null && label.length() > 0) {
            font.drawAround(label, getPreferredX() + getWidth() / 2, getPreferredY() + getHeight() / 2, TEXT_COLOR,
                    getOpacity());
        }
    }
}

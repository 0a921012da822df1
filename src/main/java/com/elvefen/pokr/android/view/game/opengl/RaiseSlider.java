/*
 * Draws a vertical raise slider against the right edge of the screen and turns touch positions
 * into a bet amount. The thumb moves over scaleValues discrete steps, 0 to 249, plus -1 as a
 * position below the track. setLimits maps those steps linearly onto a min..max amount, and
 * getWeightedValue reports the amount for the current step. onTouchEvent sets the step from the
 * touch y, and draw places the base, thumb, bet label and all-in marker from that step; the owner
 * controls visibility and sets limits before showing it.
 */
package com.elvefen.pokr.android.view.game.opengl;

import android.view.MotionEvent;

import com.elvefen.common.AppDisplay;
import com.elvefen.common.util.math.MathUtils;
import com.elvefen.common.view.opengl.Sprite;
import com.elvefen.common.view.opengl.text.GLFont;
import com.elvefen.pokr.android.Fonts;
import com.elvefen.pokr.android.app.MyTextureManager;
import com.elvefen.pokr.common.util.MoneyFormatter;

import javax.microedition.khronos.opengles.GL10;

public class RaiseSlider {
    /**
     * Number of discrete thumb steps; maxValue also starts at this value until setLimits replaces
     * it.
     */
    private static final int SLIDER_NUMBER_VALUES = 250;
    private static final int SLIDER_MARGIN = AppDisplay.scaleByY(5);// Used for top and bottom margin of slider

    private static final int ALL_IN_OFFSET_X = AppDisplay.scaleByY(5);

    private static final Sprite SLIDER_NORMAL_BASE = MyTextureManager.getInstance().getSprite("slider_base");
    private static final Sprite SLIDER_NORMAL_THUMB = MyTextureManager.getInstance().getSprite("slider_thumb");
    private static final Sprite BET_BG = MyTextureManager.getInstance().getSprite("slider_bet");
    private static final Sprite SLIDER_ALL_IN = MyTextureManager.getInstance().getSprite("slider_all_in");
    private static final double BET_BACKGROUND_IMAGE_FACTOR = 0.85;
    private static final int SLIDER_BOTTOM_CAP_WIDTH = (int) (SLIDER_MARGIN * 2 + 7 * AppDisplay.getYScaleFactor());
    private static final int SLIDER_TOP_CAP_WIDTH = (int) (SLIDER_ALL_IN.getHeight() + 13 * AppDisplay.getYScaleFactor());
    /**
     * Field height is the track base plus the all-in marker plus top and bottom margins.
     */
    private static final int SLIDER_FIELD_HEIGHT = SLIDER_NORMAL_BASE.getHeight() + SLIDER_ALL_IN.getHeight() + SLIDER_MARGIN * 2;
    private static final int SLIDER_MARGIN_X = AppDisplay.scaleByY(10);// right margin relative to screen

    private static final int RAISE_FONT_SIZE = AppDisplay.scaleFontSize(16);// Text font size

    // offset of the track from the bottom edge of the slider
    private int bottomCapHeight = SLIDER_TOP_CAP_WIDTH;
    // space above the track
    private int topCapHeight = SLIDER_BOTTOM_CAP_WIDTH;
    private long maxValue = SLIDER_NUMBER_VALUES;// maximum value of the slider
    private long minValue;// minimum value of the slider
    /**
     * Ranges from -1 to scaleValues - 1, and a value of -1 makes getWeightedValue return 0.
     */
    private long currentValue;// current thumb position
    private int scaleValues = SLIDER_NUMBER_VALUES;// number of thumb positions
    private int sliderFieldHeight;// full height of the slider
    private int thumbWidth, thumbHeight, baseWidth, baseHeight, betBackgroundHeight, betBackgroundWidth, preferredWidth, sliderOffsetY, thumbOffsetX;
    private boolean isVisible;
    private int trackHeight;// height of the area, where the thumb is moving
    private final GLFont glFont;

    // variables associated with touching event
    private int touchY;

    private long lastNavigationTime;

    private int accumulatedDelta;

    /**
     * Caches sprite sizes and layout offsets once; trackHeight depends on the two cap heights set
     * in the field initialisers.
     */
    public RaiseSlider() {
        super();
        setValue(0);
        sliderFieldHeight = SLIDER_NORMAL_BASE.getHeight() + SLIDER_ALL_IN.getHeight() + SLIDER_MARGIN * 2;
        thumbWidth = SLIDER_NORMAL_THUMB.getWidth();
        thumbHeight = SLIDER_NORMAL_THUMB.getHeight();
        baseWidth = SLIDER_NORMAL_BASE.getWidth();
        baseHeight = SLIDER_NORMAL_BASE.getHeight();
        betBackgroundHeight = BET_BG.getHeight();
        betBackgroundWidth = BET_BG.getWidth();
        preferredWidth = baseWidth + BET_BG.getWidth() + SLIDER_MARGIN_X;
        // Centres the base and the all-in marker vertically within the field.
        sliderOffsetY = (getPreferredHeight() - baseHeight - SLIDER_ALL_IN.getHeight()) / 2;
        // Centres the thumb horizontally over the base.
        thumbOffsetX = baseWidth / 2 - thumbWidth / 2;
        isVisible = false;
        trackHeight = getPreferredHeight() - bottomCapHeight - topCapHeight;
        this.glFont = Fonts.getOpenGLFont("fonts/MyriadPro-Bold.otf", RAISE_FONT_SIZE, true);
    }

    /**
     * Updates the slider position on the screen based on a specified value.
     * It will set the thumb to a position where the value can be returned by another call of getValue(). If the
     * specified position is not valid it will throw an IllegalArgumentException
     */
    public void setValue(final int newValue) {
        if ((newValue < 0) || (newValue >= scaleValues)) {
            throw new IllegalArgumentException();
        }
        currentValue = newValue;
    }

    /**
     * Maps the step linearly onto the limits with integer division. For example, min 150, max 500
     * and step 124 give 150 + 124 * 350 / 249 = 150 + 174 = 324, while step 249 gives exactly 500.
     */
    public long getWeightedValue() {
        long weightedValue = 0;
        // A fixed range is all-or-nothing: any step above 0 yields maxValue, and steps 0 and -1
        // yield 0.
        if (minValue == maxValue) {
            if (currentValue > 0)
                weightedValue = maxValue;
        } else {
            if (currentValue != -1)
                weightedValue = minValue + currentValue * (maxValue - minValue) / (scaleValues - 1);
        }
        return weightedValue;
    }

    public int getPreferredWidth() {
        return preferredWidth;
    }

    public void draw(final GL10 gl) {
        if (!isVisible())
            return;
        updateSliderPosition();
        // Step 0 puts the thumb at bottomCapHeight and step 249 at bottomCapHeight + trackHeight -
        // thumbHeight; step -1 places it slightly below the track.
        final int thumbY = (int) (bottomCapHeight + (trackHeight - thumbHeight) * currentValue / (scaleValues - 1));

        // The all-in marker sits above the base, shifted left by ALL_IN_OFFSET_X.
        if (shouldDrawAllInImage()) {
            SLIDER_ALL_IN.draw(gl, getX() + betBackgroundWidth - ALL_IN_OFFSET_X, SLIDER_NORMAL_BASE.getHeight() + sliderOffsetY + SLIDER_ALL_IN.getHeight());
        }

        SLIDER_NORMAL_BASE.draw(gl, getX() + betBackgroundWidth, SLIDER_ALL_IN.getHeight() + sliderOffsetY);
        SLIDER_NORMAL_THUMB.draw(gl, getX() + betBackgroundWidth + thumbOffsetX, sliderOffsetY + thumbY);
        drawRaiseAmount(gl, thumbY);
    }

    private void drawRaiseAmount(final GL10 gl, final int thumbY) {
        // The bet background moves up and down with the thumb, to its left.
        BET_BG.draw(gl, getX() + thumbOffsetX, sliderOffsetY + thumbY);
        String raiseText = MoneyFormatter.format(getWeightedValue(), 3);
        // The text is centred on 85% of the background width rather than its full width.
        float centerX = getX() + thumbOffsetX + (int) (betBackgroundWidth * BET_BACKGROUND_IMAGE_FACTOR) / 2;
        float centerY = betBackgroundHeight / 2 + thumbY + sliderOffsetY;
        glFont.drawAround(raiseText, centerX, centerY);
    }

    public boolean onTouchEvent(final MotionEvent event) {
        boolean handled;
        // Touches outside the slider return false so they can reach other handlers. Inside, down
        // and move events set the value, and any other action is consumed with no change.
        if (touchEventOutOfBounds(event)) {
            handled = false;
        } else {
            touchY = (int) event.getY();
            switch (event.getAction()) {
                case MotionEvent.ACTION_DOWN:
                    setValueByTouchPosition(touchY);
                    break;
                case MotionEvent.ACTION_MOVE:
                    setValueByTouchPosition(touchY);
                    break;
            }
            handled = true;
        }
        return handled;
    }

    private boolean shouldDrawAllInImage() {
        // The marker shows at the top step, or with a fixed range whenever the value is positive.
        return currentValue == scaleValues - 1 || minValue == maxValue && currentValue > 0;
    }

    private void updateSliderPosition() {
        if (Math.abs(accumulatedDelta) > 0) {
            int delta = accumulatedDelta * 2 / 3;
            accumulatedDelta -= delta;
            currentValue -= delta;
            this.currentValue = Math.max(-1, Math.min(this.currentValue, scaleValues - 1));
        }
    }

    /**
     * Returns the thumb to step 0, which weighs as minValue.
     */
    public void resetValue() {
        currentValue = 0;
    }

    public boolean isVisible() {
        return isVisible;
    }

    public void setVisible(final boolean visible) {
        isVisible = visible;
    }

    /**
     * With a fixed range, the thumb jumps to the top so the value reads as maxValue and the all-in
     * marker shows. Otherwise the thumb stays where it is and its step is read against the new
     * limits.
     */
    public void setLimits(final long minValue, final long maxValue) {
        this.maxValue = maxValue;
        this.minValue = minValue;
        if (minValue == maxValue)
            setValue(scaleValues - 1);
    }

    private boolean touchEventOutOfBounds(final MotionEvent event) {
        int x = (int) event.getX();
        int y = (int) event.getY();
        // The bounds are the slider's rectangle: x from getX to getX + preferred width, and y from
        // 0 to the preferred height.
        return (x < getX() || y < 0 || x > getX() + getPreferredWidth() || y > getPreferredHeight());
    }

    /**
     * Changes the progress of the Thumb based on the position of the touch on the screen.
     */
    private void setValueByTouchPosition(final int y) {
        // Touch y grows downward, so the step is inverted. For example, with bottomCapHeight 50
        // and trackHeight 500, y 50 gives step 249, y 300 gives 250 - 125 - 1 = 124, and y 550
        // gives -1.
        int newValue = (y - bottomCapHeight) * scaleValues / trackHeight;
        this.currentValue = MathUtils.clamp(-1, scaleValues - newValue - 1, scaleValues - 1);
    }

    protected int getX() {
        // Right-aligned against the display's longer side.
        return AppDisplay.getMaxSideSize() - getPreferredWidth();
    }

    /**
     * Returns the height of the RaiseSlider.
     */
    public int getPreferredHeight() {
        return SLIDER_FIELD_HEIGHT;
    }

    public long getValue() {
        return currentValue;
    }

    public int getNumValues() {
        return scaleValues;
    }
}

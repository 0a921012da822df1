/*
 * Draws one card at a center point and angle, choosing the back or front bitmap from a shared,
 * lazily built table, and animates a flip and a fade. flipToFront records a start time; each draw
 * then advances flipCoef from the clock, switches to the front past the halfway mark and, while
 * the flip runs, hands the bitmap a distortion from a per-size CardFliper. setFaded glides alpha
 * toward FADED_ALPHA or 255 through a LinearMovement whose current value is the draw alpha.
 */
package com.elvefen.pokr.common.view.game.painter;

import com.elvefen.common.util.Log;
import com.elvefen.common.util.math.MathUtils;
import com.elvefen.pokr.common.util.trajectory.LinearMovement;
import com.elvefen.pokr.common.view.game.drawable.iBitmap;
import com.elvefen.pokr.common.view.game.factrory.BitmapFactory;

import j2me.util.Iterator;

import org.evbelor.common.elements.cards.Card;

public class CardPainter {

    private static final int FLIP_DURATION = 300;
    private static final int FADED_ALPHA = 80;
    private static final int FADE_FULL_DURATION = 300;
    /**
     * 175 alpha steps between opaque and faded, spread over FADE_FULL_DURATION of 300.
     */
    private static final float FADE_SPEED = (255.0F - FADED_ALPHA) / FADE_FULL_DURATION;
    public static final int NUMBER_OF_SIZES = 3;
    public static final int SIZE_SMALL = 0;
    public static final int SIZE_BIG = 1;
    public static final int SIZE_MEDIUM = 2;
    /**
     * Indexed by size then slot: slot 0 is the back and slot ordinal+1 the front; the small size
     * holds only the back.
     */
    private static iBitmap[][] CARD_BITMAPS;
    /**
     * One buffer shared by every CardPainter, refilled just before each distorted draw call.
     */
    private static final float[] TEMP_DISTORTION = new float[8];
    private static final CardFliper[] CARD_FLIPERS = new CardFliper[NUMBER_OF_SIZES];
    private Card card;
    private int size;
    private boolean isFrontVisible;
    private boolean isFlipInProgress;
    private long flipStartedAt;
    private float flipCoef;
    public int centerX;
    public int centerY;
    public int angle;
    private boolean isFaded;
    private LinearMovement alphaMovement = new LinearMovement(255, FADE_SPEED);

    public CardPainter() {
        if (CARD_BITMAPS == null) {
            initCardBitmaps();
        }
    }

    public void setCard(Card card) {
        this.card = card;
    }

    public Card getCard() {
        return card;
    }

    public void setSize(int size) {
        this.size = size;
    }

    public int getSize() {
        return size;
    }

    /**
     * Cancels any flip in progress and snaps flipCoef to the matching end value.
     */
    public void setFrontVisible(boolean isFront) {
        isFlipInProgress = false;
        this.isFrontVisible = isFront;
        flipCoef = isFront ? 1 : 0;
    }

    public void reset() {
        card = null;
        setFrontVisible(false);
        // The alpha jumps straight back to opaque rather than gliding.
        alphaMovement.setPosition(255);
        isFaded = false;
    }

    public void flipToFront() {
        if (hasCard() && !isFlipInProgress() && !isFrontVisible()) {
            flipStartedAt = System.currentTimeMillis();
            isFlipInProgress = true;
        }
    }

    public void draw(Object canvas) {
        draw(canvas, centerX, centerY, angle);
    }

    public void draw(Object canvas, int x, int y, int angle) {
        if (card != null) {
            // The flip is brought up to date before the face is chosen; drawBitmap's callers do this.
            updateFlipCoef();
            iBitmap img = getCardBitmap(card, size, isFrontVisible());
            drawBitmap(canvas, img, x, y, angle);
        }
    }

    protected void drawBitmap(Object canvas, iBitmap img,
            int x, int y, int angle) {
        if (img != null) {
            float[] distortion = null;
            // Distortion is built only during a flip; otherwise null is passed.
            if (isFlipInProgress()) {
                distortion = TEMP_DISTORTION;
                getCardsFliper(size, img.getWidth(), img.getHeight())
                        .fillDistortionMatrix(flipCoef, distortion);
            }
            img.draw(canvas, x, y, alphaMovement.getPositionInt(),
                    1, 1, angle, distortion);
        }
    }

    public boolean hasCard() {
        return card != null;
    }

    protected void updateFlipCoef() {
        if (isFlipInProgress()) {
            // Elapsed time over 300 ms, clamped between 0 and 1: at 150 ms the coefficient is 0.5
            // and the back still shows, at 200 ms about 0.67 and the front shows, and from 300 ms
            // it is 1 and the flip ends.
            flipCoef = MathUtils.clamp(0, (System.currentTimeMillis()
                    - flipStartedAt) * 1.0F / FLIP_DURATION, 1);
            // The face swaps at the midpoint, matching CardFliper, which uses its not-flipped
            // middle state below 0.5 and its flipped one above.
            isFrontVisible = flipCoef > 0.5;
            if (flipCoef == 1) {
                isFlipInProgress =
                        false;
            }
        }
    }

    public boolean isFlipInProgress() {
        return isFlipInProgress;
    }

    public boolean isFrontVisible() {
        return isFrontVisible;
    }

    public boolean isRevealed() {
        // True once a flip has finished on the front, or when the front was set directly.
        return isFrontVisible() && !isFlipInProgress();
    }

    public void setFaded(boolean isFaded) {
        // Only a change starts a new glide, so repeated calls with the same value leave the
        // running one alone.
        if (this.isFaded != isFaded) {
            alphaMovement.moveTo(isFaded ? getFadedAlpha() : 255);
            this.isFaded = isFaded;
        }
    }

    /**
     * @return alpha for the card in the faded state
     */
    protected int getFadedAlpha() {
        return FADED_ALPHA;
    }

    protected CardFliper getCardsFliper(int size, int width, int height) {
        // One fliper per size, built on first use with depth 0.8 and the dimensions of the bitmap
        // drawn then; later calls ignore the passed width and height.
        if (CARD_FLIPERS[size] == null) {
            CARD_FLIPERS[size] = new CardFliper();
            CARD_FLIPERS[size].update(0.8F, width, height);
        }
        return CARD_FLIPERS[size];
    }

    private static void initCardBitmaps() {
        // Small gets a one-slot array, medium and big one slot per card plus the back at slot 0.
        CARD_BITMAPS = new iBitmap[NUMBER_OF_SIZES][];
        CARD_BITMAPS[SIZE_SMALL] = new iBitmap[1];
        CARD_BITMAPS[SIZE_MEDIUM] =
                new iBitmap[Card.getAll().size() + 1];
        CARD_BITMAPS[SIZE_BIG] =
                new iBitmap[Card.getAll().size() + 1];
        for (int i = 0; i < NUMBER_OF_SIZES; i++) {
            CARD_BITMAPS[i][0] = createCardBackBitmap(i);
        }
        Iterator iterator = Card.getAll().iterator();
        while (iterator.hasNext()) {
            Card card = (Card) iterator.next();
            // Starting at 1 skips the small size, which has no front bitmaps.
            for (int i = 1; i < NUMBER_OF_SIZES; i++) {
                CARD_BITMAPS[i][card.getOrdinal() + 1] =
                        createCardFrontBitmap(card, i);
            }
        }
    }

    public static String getCardFrontBitmapName(Card card, int size) {
        return "card_" + size + "_" + card.toString().toLowerCase();
    }

    public static String getCardBackBitmapName(int size) {
        return "card_" + size + "_back";
    }

    public static iBitmap getCardBitmap(Card card, int size, boolean isFront) {
        if (CARD_BITMAPS == null) {
            initCardBitmaps();
        }

        iBitmap result = null;
        // A front asked for the small size gives an index of at least 1 against a length of 1, so
        // it is logged and null is returned, which drawBitmap then skips.
        int index = !isFront
                ? 0
                : card.getOrdinal() + 1;
        if (index < 0 || index >= CARD_BITMAPS[size].length) {
            Log.add("CardPainter.getCardBitmap(" + card + ", " + size + ", "
                    + isFront + "): intex out of bounds (" + index
                    + ")");
        } else {
            result = CARD_BITMAPS[size][index];
        }
        return result;
    }

    private static iBitmap createCardFrontBitmap(Card card, int size) {
        return BitmapFactory.getInstance()
                .createBitmap(getCardFrontBitmapName(card, size));
    }

    private static iBitmap createCardBackBitmap(int size) {
        return BitmapFactory.getInstance()
                .createBitmap(getCardBackBitmapName(size));
    }
}

/*
 * Draws big cards tilted by a nonzero angle from pre-rendered left and right bitmaps instead of
 * rotating them at draw time, and hands every other card to CardPainter. The bitmap tables are
 * static, filled on the first construction and shared by all instances: slot 0 holds the card back
 * and slot ordinal+1 each front. A shared CardFliper sized to these bitmaps is reused whenever a
 * flip of the same width and height is requested.
 */
package com.elvefen.pokr.common.view.game.painter;

import com.elvefen.pokr.common.view.game.drawable.iBitmap;
import com.elvefen.pokr.common.view.game.factrory.BitmapFactory;

import j2me.util.Iterator;

import org.evbelor.common.elements.cards.Card;

/**
 * Card painter that draws a single rotated card
 * using pre-rendered left and right rotated bitmaps.
 */
public class SmoothRotationCardPainter extends CardPainter {
	/**
	 * Built in initRotatedCardBitmaps with factor 0.8 and the size of the rotated back bitmap.
	 */
	private static CardFliper cardFlipper;
	private static iBitmap[] ROTATED_CARD_BITMAPS_LEFT;
	private static iBitmap[] ROTATED_CARD_BITMAPS_RIGHT;
	private static final int FOLD_FADED_ALPHA = 195;
	
	public SmoothRotationCardPainter() {
		// Lazy static setup that runs only here, so the tables are empty until an instance has
		// been built.
		if (ROTATED_CARD_BITMAPS_LEFT == null || ROTATED_CARD_BITMAPS_RIGHT == null) {
			initRotatedCardBitmaps();
		}
	}
	
	@Override
	public void draw(Object canvas, int centerX, int centerY, int angle) {
		if (hasCard()) {
			if (getSize() == SIZE_BIG && angle != 0) {
				updateFlipCoef();
				// The tilt is baked into the bitmap, so it is drawn with angle 0.
				iBitmap rotatedBitmap = getRotatedCardBitmap(angle);	
				drawBitmap(canvas, rotatedBitmap, centerX, centerY, 0);
			} else {
				super.draw(canvas, centerX, centerY, angle);
			}
		}
	}
	
	protected iBitmap getRotatedCardBitmap(int angle) {
		// A positive angle picks the left set and a negative one the right set; example: a face-up
		// card with ordinal 5 and angle 10 gives ROTATED_CARD_BITMAPS_LEFT[6].
		boolean left = angle > 0;
		iBitmap[] bitmaps = left ? ROTATED_CARD_BITMAPS_LEFT : ROTATED_CARD_BITMAPS_RIGHT;
		// index 0 holds the card back, fronts follow by ordinal
		int index = isFrontVisible() && hasCard() ? getCard().getOrdinal()+1 : 0;
		return bitmaps[index];
	}
	
	@Override
	protected CardFliper getCardsFliper(int size, int width, int height) {
		// The shared flipper is returned only on an exact width and height match; otherwise the
		// superclass supplies one.
		return width == cardFlipper.getWidth() && height == cardFlipper.getHeight()	
				? cardFlipper	: super.getCardsFliper(size, width, height);
	}
	
	private static void initRotatedCardBitmaps() {
		// One slot per card plus slot 0 for the back.
		int arrSize = Card.getAll().size() + 1;
		ROTATED_CARD_BITMAPS_LEFT = new iBitmap[arrSize];
		ROTATED_CARD_BITMAPS_RIGHT = new iBitmap[arrSize];
		for (int i = 0; i < NUMBER_OF_SIZES; i++) {
			ROTATED_CARD_BITMAPS_LEFT[0] = BitmapFactory.getInstance().createBitmap(getCardBackBitmapName(SIZE_BIG) + "_left");
			ROTATED_CARD_BITMAPS_RIGHT[0] = BitmapFactory.getInstance().createBitmap(getCardBackBitmapName(SIZE_BIG) + "_right");
		}
		Iterator iterator = Card.getAll().iterator();
		while (iterator.hasNext()) {
			Card card = (Card) iterator.next();
			// Shifted by one so fronts never overwrite the back in slot 0.
			int i = card.getOrdinal()+1;
			ROTATED_CARD_BITMAPS_LEFT[i] = BitmapFactory.getInstance().createBitmap(getCardFrontBitmapName(card, SIZE_BIG) + "_left");
			ROTATED_CARD_BITMAPS_RIGHT[i] = BitmapFactory.getInstance().createBitmap(getCardFrontBitmapName(card, SIZE_BIG) + "_right");
		}
		cardFlipper = new CardFliper();
		// Sized after the back bitmap, so it relies on the back and the fronts sharing dimensions
		// for the reuse in getCardsFliper.
		cardFlipper.update(0.8F, ROTATED_CARD_BITMAPS_LEFT[0].getWidth(),
				ROTATED_CARD_BITMAPS_LEFT[0].getHeight());
	}
	
	@Override
	protected int getFadedAlpha() {
		return FOLD_FADED_ALPHA;
	}
}

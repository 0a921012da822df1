/*
 * Draws a countdown frame as a rounded-rectangle stroke whose drawn fraction is nextTickPart. Its
 * colour blends from red at 0 to yellow at 0.5 to green at 1. The shape is built once in the
 * constructor and reused on every draw.
 */
package com.elvefen.pokr.common.view.game.painter;

import com.elvefen.common.AppDisplay;
import com.elvefen.common.util.Util;
import com.elvefen.common.util.math.MathUtils;
import com.elvefen.pokr.common.view.game.drawable.iResourceConsumer;
import com.elvefen.pokr.common.view.game.drawable.iRoundRectangle;
import com.elvefen.pokr.common.view.game.factrory.RoundRectangleFactory;

public class TimeLeftPainter implements iResourceConsumer {

	private static final int COLOR_EMPTY = 0xFF0000;
	private static final int COLOR_HALFWAY = 0xFCFF00;
	private static final int COLOR_FULL = 0x3CFF00;
	private static final int EXTENDS_DECREASEMENT = 1;

	private final int THICKNESS = AppDisplay.scaleByY(4);

	private final iRoundRectangle roundRectangle = RoundRectangleFactory
			.getInstance().createRoundRectangle();

	public TimeLeftPainter(int width, int height, int corner) {
		// Grows the box by the stroke thickness, less one, so the stroke wraps the given size; the
		// corner radius grows by half the thickness.
		width = THICKNESS + width - EXTENDS_DECREASEMENT;
		height = THICKNESS + height - EXTENDS_DECREASEMENT;
		corner = corner + THICKNESS / 2;
		roundRectangle.update(width, height, corner);
	}

	public void draw(Object canvas, int x, int y, int opacity,
			float nextTickPart) {

		// Draws nothing when the fraction or the opacity is zero or below.
		if (!(nextTickPart > 0 && opacity > 0)) {
			return;
		}

		final int color = calcColor(nextTickPart);

		roundRectangle.drawStroke(canvas, x, y, THICKNESS, color, opacity,
				nextTickPart);
	}

	/**
	 * @param nextTickPart
	 *            ranged 0-1
	 * @return RGB color going from red through yellow to green
	 */
	private static int calcColor(float nextTickPart) {

		nextTickPart = MathUtils.clamp(0, nextTickPart, 1);

		final float percent;
		final int firstColor;
		final int secondColor;

		// Splits the range into two halves, each rescaled to 0–1 as the blend weight. For example,
		// 0.25 gives weight 0.5 between red and yellow, and 0.75 gives weight 0.5 between yellow
		// and green.
		if (nextTickPart < 0.5f) {
			percent = nextTickPart * 2;
			firstColor = COLOR_EMPTY;
			secondColor = COLOR_HALFWAY;
		} else {
			percent = (nextTickPart - 0.5f) * 2;
			firstColor = COLOR_HALFWAY;
			secondColor = COLOR_FULL;
		}

		return Util.getAverageColor(firstColor, secondColor, percent);

	}

	@Override
	public void releaseResources() {
		roundRectangle.releaseResources();
	}
}

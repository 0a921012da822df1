package com.elvefen.pokr.android.view.canvas;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;

/**
 * Draws the meter bitmap, then covers its unfilled part with a white rectangle inside the border.
 */
public class RectangleMeterPainter {

	private Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

	private Bitmap meterBitmap;

	private float borderSize;

	private float filledPart;

	public RectangleMeterPainter(Bitmap meterBitmap, float borderSize) {
		this.meterBitmap = meterBitmap;
		this.borderSize = borderSize;

		paint.setColor(Color.WHITE);
	}

	public void update(float filledPart) {
		this.filledPart = filledPart;
	}

	public void draw(Canvas canvas, float x, float y) {
		canvas.drawBitmap(meterBitmap, x, y, paint);
		// At a fraction of 1 or more nothing is covered.
		if (!(filledPart >= 1)) {
			// The fill is a share of the width inside the border. For example, width 267, border 2
			// and fill 0.25 give a left edge of x + 67.75.
			float left = x + borderSize + filledPart * (meterBitmap.getWidth() - 2 * borderSize);
			float top = y + borderSize;
			float right = x + meterBitmap.getWidth() - borderSize;
			float bottom = y + meterBitmap.getHeight() - borderSize;
			canvas.drawRect(left, top, right, bottom, paint);
		}
	}
}

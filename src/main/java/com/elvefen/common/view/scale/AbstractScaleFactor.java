package com.elvefen.common.view.scale;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.elvefen.common.AppDisplay;
import com.elvefen.common.Shared;

/**
 * Scales the canvas screens, which are laid out on a 1024 x 600 design screen, to the display.
 * Bitmaps keep their aspect ratio: they are scaled by the smaller of the two factors.
 */
public abstract class AbstractScaleFactor {
    private static final float DESIGN_WIDTH = 1024;
    private static final float DESIGN_HEIGHT = 600;

    public static final float X_SCALE_FACTOR = AppDisplay.getDisplayWidth() / DESIGN_WIDTH;
    public static final float Y_SCALE_FACTOR = AppDisplay.getDisplayHeight() / DESIGN_HEIGHT;
    private static final float BITMAP_SCALE_FACTOR = Math.min(X_SCALE_FACTOR, Y_SCALE_FACTOR);

    public int getHeightDependingScaledValue(int value) {
        return Math.round(value * Y_SCALE_FACTOR);
    }

    public int getWidthDependingScaledValue(int value) {
        return Math.round(value * X_SCALE_FACTOR);
    }

    public int getBitmapDependingScaledValue(float value) {
        return Math.round(value * BITMAP_SCALE_FACTOR);
    }

    /**
     * The resource's own pixel size is its design size.
     */
    public Bitmap scaleBitmap(int resId) {
        Bitmap source = decode(resId);
        return scale(source, getBitmapDependingScaledValue(source.getWidth()),
                getBitmapDependingScaledValue(source.getHeight()));
    }

    /**
     * @param width the design width, not yet scaled
     * @param height the design height, not yet scaled
     */
    public Bitmap scaleBitmap(int resId, int width, int height) {
        return scale(decode(resId), getBitmapDependingScaledValue(width),
                getBitmapDependingScaledValue(height));
    }

    /**
     * Stretches the bitmap over the whole display.
     */
    public Bitmap scaleBackgroundBitmap(int resId) {
        return scale(decode(resId), AppDisplay.getDisplayWidth(), AppDisplay.getDisplayHeight());
    }

    private static Bitmap decode(int resId) {
        // Decoded at the resource's own size: the scaling here replaces the density scaling.
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inScaled = false;
        return BitmapFactory.decodeResource(Shared.context().getResources(), resId, options);
    }

    private static Bitmap scale(Bitmap source, int width, int height) {
        if (source.getWidth() == width && source.getHeight() == height) {
            return source;
        }
        Bitmap scaled = Bitmap.createScaledBitmap(source, width, height, true);
        source.recycle();
        return scaled;
    }
}

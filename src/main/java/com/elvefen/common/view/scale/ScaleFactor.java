/*
 * Scales dimensions and bitmap resources through one implementation, chosen when the class loads
 * from the device model and display width. Every later call is passed to that choice. Bitmap
 * methods retry once after an OutOfMemoryError, calling System.gc() in between. The shift helpers
 * combine the axis scale factors with scaled values to compute offsets.
 */
package com.elvefen.common.view.scale;

import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.os.Build;

import com.elvefen.common.AppDisplay;
import com.elvefen.common.util.MyLog;

public class ScaleFactor {

    private static final String BLACK_BERRY_RUNTIME_FOR_ANDROID_APPS = "BlackBerry Runtime for Android Apps";
    public static final String UNKNOWN_DEVICE = "unknown device";
    private static AbstractScaleFactor scaleFactor;

    static {
        // Runs once at class load, so later display changes never switch implementations.
        if (isBB10()) {
            scaleFactor = new BBScaleFactor();
        } else {
            scaleFactor = new StandardScaleFactor();
        }
    }

    private static boolean isBB10() {
        // Needs both a matching model and a width above 1024; a matching model at width 1024 gets
        // the standard implementation.
        return (Build.MODEL.equals(BLACK_BERRY_RUNTIME_FOR_ANDROID_APPS) || Build.MODEL
                .equals(UNKNOWN_DEVICE)) && 1024.0F < AppDisplay.getDisplayWidth();
    }

    public static float getWidthScaleFactor() {
        // Read from a static constant on the base type, whichever implementation was chosen.
        return AbstractScaleFactor.X_SCALE_FACTOR;
    }

    public static float getHeightScaleFactor() {
        return AbstractScaleFactor.Y_SCALE_FACTOR;
    }

    public static int getHeightDependingScaledValue(int standardValue) {
        return scaleFactor.getHeightDependingScaledValue(standardValue);
    }

    public static int getWidthDependingScaledValue(int standardValue) {
        return scaleFactor.getWidthDependingScaledValue(standardValue);
    }

    public static int getBitmapDependingScaledValue(float standardValue) {
        return scaleFactor.getBitmapDependingScaledValue(standardValue);
    }

    public static Bitmap scaleBitmap(int id) {
        try {
            return scaleFactor.scaleBitmap(id);
        } catch (OutOfMemoryError e) {
            MyLog.e("Caught OutOfMemory exception", e);
            System.gc();
            // Only one retry: if this call also runs out of memory, the error reaches the caller.
            return scaleFactor.scaleBitmap(id);
        }
    }

    public static Bitmap scaleBitmap(int id, int destWidth, int destHeight) {
        try {
            return scaleFactor.scaleBitmap(id, destWidth, destHeight);
        } catch (OutOfMemoryError e) {
            MyLog.e("Caught OutOfMemory exception", e);
            System.gc();
            return scaleFactor.scaleBitmap(id, destWidth, destHeight);
        }
    }

    public static Bitmap scaleBackgroundBitmap(int id) {
        try {
            return scaleFactor.scaleBackgroundBitmap(id);
        } catch (OutOfMemoryError e) {
            MyLog.e("Caught OutOfMemory exception", e);
            System.gc();
            return scaleFactor.scaleBackgroundBitmap(id);
        }
    }

    public static Bitmap scaleAndRotateBitmap(int id, Matrix rotateMatrix) {
        // This call sits outside the try, so its memory errors get only scaleBackgroundBitmap's
        // own single retry.
        Bitmap src = scaleBackgroundBitmap(id);
        try {
            return Bitmap.createBitmap(src, 0, 0, src.getWidth(),
                    src.getHeight(), rotateMatrix, true);
        } catch (OutOfMemoryError e) {
            MyLog.e("Caught OutOfMemory exception", e);
            System.gc();
            return Bitmap.createBitmap(src, 0, 0, src.getWidth(),
                    src.getHeight(), rotateMatrix, true);
        }
    }

    public static int getXShift(int width) {
        // Returns 0 when the width factor is smaller; otherwise half the gap, e.g. 120 and 100
        // give 10.
        return (getWidthScaleFactor() < getHeightScaleFactor()) ? 0
                : (getWidthDependingScaledValue(width) - getBitmapDependingScaledValue(width)) / 2;
    }

    public static int getYShift(int height) {
        // On equal factors, both this and getXShift compute a shift.
        return (getWidthScaleFactor() > getHeightScaleFactor()) ? 0
                : (getHeightDependingScaledValue(height) - getBitmapDependingScaledValue(height)) / 2;
    }

}

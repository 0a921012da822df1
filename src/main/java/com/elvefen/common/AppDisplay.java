package com.elvefen.common;

import android.content.Context;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.util.DisplayMetrics;
import android.util.TypedValue;

/**
 * The size in landscape (width is the long side) of the area under the action bar, which the
 * activity's views fill in its full-screen window, and the scaling of the game screen, which is
 * laid out on a 480 x 320 design screen.
 */
public final class AppDisplay {
    private static final float DESIGN_WIDTH = 480;
    private static final float DESIGN_HEIGHT = 320;

    private static boolean initialized;
    private static int width;
    private static int height;

    private AppDisplay() {
    }

    /**
     * Must run before any class that keeps scaled sizes in static fields is loaded.
     */
    public static synchronized void init(Context context) {
        DisplayMetrics metrics = context.getResources().getDisplayMetrics();
        width = Math.max(metrics.widthPixels, metrics.heightPixels);
        height = Math.min(metrics.widthPixels, metrics.heightPixels) - getLandscapeActionBarHeight(context);
        initialized = true;
    }

    /**
     * The theme's action bar height on the landscape screen, also while the app starts in another
     * orientation, so that the sizes stay the same from the app's start on.
     */
    private static int getLandscapeActionBarHeight(Context context) {
        TypedValue value = new TypedValue();
        if (!context.getTheme().resolveAttribute(android.R.attr.actionBarSize, value, false)) {
            return 0;
        }
        Configuration current = context.getResources().getConfiguration();
        Configuration landscape = new Configuration(current);
        landscape.orientation = Configuration.ORIENTATION_LANDSCAPE;
        landscape.screenWidthDp = Math.max(current.screenWidthDp, current.screenHeightDp);
        landscape.screenHeightDp = Math.min(current.screenWidthDp, current.screenHeightDp);
        Resources resources = context.createConfigurationContext(landscape).getResources();
        if (value.type == TypedValue.TYPE_REFERENCE) {
            return resources.getDimensionPixelSize(value.data);
        }
        return TypedValue.complexToDimensionPixelSize(value.data, resources.getDisplayMetrics());
    }

    private static void ensureInitialized() {
        if (!initialized && Shared.context() != null) {
            init(Shared.context());
        }
    }

    public static int getDisplayWidth() {
        ensureInitialized();
        return width;
    }

    public static int getDisplayHeight() {
        ensureInitialized();
        return height;
    }

    public static int getMaxSideSize() {
        return Math.max(getDisplayWidth(), getDisplayHeight());
    }

    private static float getXScaleFactor() {
        return getDisplayWidth() / DESIGN_WIDTH;
    }

    public static float getYScaleFactor() {
        return getDisplayHeight() / DESIGN_HEIGHT;
    }

    public static int scaleByX(int value) {
        return Math.round(value * getXScaleFactor());
    }

    public static int[] scaleByX(int[] values) {
        int[] scaled = new int[values.length];
        for (int i = 0; i < values.length; i++) {
            scaled[i] = scaleByX(values[i]);
        }
        return scaled;
    }

    public static int scaleByY(int value) {
        return Math.round(value * getYScaleFactor());
    }

    public static int[] scaleByY(int[] values) {
        int[] scaled = new int[values.length];
        for (int i = 0; i < values.length; i++) {
            scaled[i] = scaleByY(values[i]);
        }
        return scaled;
    }

    /**
     * Font sizes follow the height, like the rest of the game screen's text.
     */
    public static int scaleFontSize(int size) {
        return scaleByY(size);
    }
}

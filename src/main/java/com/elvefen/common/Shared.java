package com.elvefen.common;

import android.app.Activity;
import android.content.Context;

/**
 * The app's Android handles. ElvefenApp sets the application context; the running activity sets
 * itself when it is created.
 */
public final class Shared {
    private static Context applicationContext;
    private static Activity activity;

    private Shared() {
    }

    /**
     * The current activity, or the application context before there is one.
     */
    public static Context context() {
        Activity current = activity;
        return current != null ? current : applicationContext;
    }

    public static Activity activity() {
        return activity;
    }

    public static void setContext(Context context) {
        applicationContext = context;
    }

    public static void setActivity(Activity current) {
        activity = current;
    }
}

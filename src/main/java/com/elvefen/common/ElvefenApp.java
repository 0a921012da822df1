package com.elvefen.common;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Process;

import com.elvefen.common.bbpl.Persistence;
import com.elvefen.common.util.Log;

import java.util.Vector;

/**
 * The app's Application. It sets up the shared handles and the display, builds the settings,
 * tracks whether an activity of the app is in the foreground, and ends the app.
 */
public abstract class ElvefenApp extends Application {
    private static ElvefenApp instance;
    private static AppSettings settings;
    private static volatile boolean foreground;

    private final Vector<ExitListener> exitListeners = new Vector<ExitListener>();

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
        Shared.setContext(this);
        AppDisplay.init(this);
        settings = createSettings();
        registerActivityLifecycleCallbacks(new ForegroundTracker());
    }

    /**
     * Called once from onCreate, after Shared and AppDisplay are set up.
     */
    protected abstract AppSettings createSettings();

    public static ElvefenApp getInstance() {
        return instance;
    }

    public static AppSettings getSettings() {
        return settings;
    }

    public static String getAppCode() {
        return settings.getAppCode();
    }

    public static boolean isFree() {
        return settings.isFree();
    }

    /**
     * True while one of the app's activities is resumed.
     */
    public static boolean isForeground() {
        return foreground;
    }

    public void addExitListener(ExitListener listener) {
        exitListeners.addElement(listener);
    }

    public void removeExitListener(ExitListener listener) {
        exitListeners.removeElement(listener);
    }

    public void onError(String message) {
        onError(message, null, false);
    }

    public void onError(String message, boolean fatal) {
        onError(message, null, fatal);
    }

    /**
     * Logs the error; a fatal one ends the app.
     */
    public void onError(String message, Throwable t, boolean fatal) {
        if (t == null) {
            Log.add("Error: " + message);
        } else {
            Log.add("Error: " + message, t);
        }
        if (fatal) {
            exit(true, true);
        }
    }

    public void exit() {
        exit(true, false);
    }

    /**
     * Tells the exit listeners, saves the stored values if asked, and closes the activity. A
     * forced exit also ends the process.
     */
    public void exit(boolean commitPersistence, boolean forced) {
        Log.add("Exit, forced: " + forced);
        Vector<ExitListener> listeners = new Vector<ExitListener>(exitListeners);
        exitListeners.removeAll(listeners);
        for (ExitListener listener : listeners) {
            listener.onExit();
        }
        if (commitPersistence && Persistence.getGenericInstance() != null) {
            Persistence.getGenericInstance().commit(false);
        }
        Activity activity = Shared.activity();
        if (activity != null) {
            activity.finish();
        }
        if (forced) {
            Process.killProcess(Process.myPid());
        }
    }

    /**
     * Opens the app's page in the market.
     */
    public static void openMarketLink() {
        openMarket("market://details?id=" + Shared.context().getPackageName());
    }

    /**
     * Opens the market's list of the publisher's apps.
     */
    public static void moreApps() {
        openMarket("market://search?q=pub:" + Uri.encode(settings.getPublisher()));
    }

    private static void openMarket(String uri) {
        Context context = Shared.context();
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(uri));
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    private static final class ForegroundTracker implements ActivityLifecycleCallbacks {
        public void onActivityResumed(Activity activity) {
            foreground = true;
        }

        public void onActivityPaused(Activity activity) {
            foreground = false;
        }

        public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
        }

        public void onActivityStarted(Activity activity) {
        }

        public void onActivityStopped(Activity activity) {
        }

        public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
        }

        public void onActivityDestroyed(Activity activity) {
        }
    }
}

/*
 * Supplies the Android implementations of the shared platform hooks: randomness, sockets, the
 * platform name, vibration, foreground state and sound. init() installs one instance through
 * setInstance, after which common code reaches these methods via PlatformUtils.
 */
package com.elvefen.pokr.android.util;

import android.content.Context;
import android.os.Vibrator;

import com.elvefen.common.Shared;
import com.elvefen.common.thread.EventThreadExecutor;
import com.elvefen.common.thread.SafeRunnable;
import com.elvefen.common.util.RandomGenerator;
import com.elvefen.common.util.network.CustomSocketFactory;
import com.elvefen.common.util.network.iSocketFactory;
import com.elvefen.pokr.android.app.MySoundController;
import com.elvefen.pokr.android.app.PokerApp;
import com.elvefen.pokr.common.util.PlatformUtils;
import com.elvefen.pokr.common.view.game.iSoundController;

public class AndroidPlatformUtils extends PlatformUtils {

    private static boolean isInited = false;

    /**
     * Repeated calls after the first do nothing, so one instance stays installed; the constructor
     * is private, so this is the only way an instance is made.
     */
    public static void init(){
        if (!isInited) {
            setInstance(new AndroidPlatformUtils());
            isInited = true;
        }
    }
    
    private AndroidPlatformUtils() {
        super();
    }

    @Override
    public int getRandomInt(int maxInt) {
        return RandomGenerator.getInt(maxInt);
    }

    @Override
    public iSocketFactory getSocketFactory() {
        return CustomSocketFactory.getInstance();
    }

    @Override
    public String getAppPlatform() {
        return "Android";
    }

    @Override
    public void vibrate(final int duration) {
        // The vibration is posted to the event thread rather than run on the caller's thread, and
        // the Vibrator service is looked up from the shared context on each call.
        EventThreadExecutor.execute(new SafeRunnable("AndroidPlatformUtils.vibrate()") {
            @Override
            protected void safeRun() throws Exception {
                Vibrator v = (Vibrator) Shared.context().getSystemService(Context.VIBRATOR_SERVICE);
                v.vibrate(duration);
            }
        });
    }

    /**
     * Left empty on this platform, so the counter has no effect here.
     */
    @Override
    public void updateBacklightTimeout(int sitDownCounter) {
    }

    public void updateBacklightTimer(int timeout) {
    }
    
    @Override
    public boolean isForeground() {
        return PokerApp.isForeground();
    }

    @Override
	public iSoundController getSoundController() {
               return MySoundController.getInstance();
	}
    
}

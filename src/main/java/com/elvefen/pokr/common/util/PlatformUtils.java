/*
 * Holds the single platform-specific implementation that supplies sockets, sound, vibration,
 * backlight, foreground state and random numbers to shared code.
 */
package com.elvefen.pokr.common.util;

import com.elvefen.common.util.network.iSocketFactory;
import com.elvefen.pokr.common.view.game.iSoundController;

public abstract class PlatformUtils {
    private static PlatformUtils instance;

    /**
     * It may be set only once; a second call throws, and getInstance returns null until it is set.
     */
    public static void setInstance(PlatformUtils instance) {
        if (PlatformUtils.instance != null) {
            throw new IllegalStateException(
                    "Can't setInstance of PlatformUtils more than once");
        }
        PlatformUtils.instance = instance;
    }

    public static PlatformUtils getInstance() {
        return instance;
    }

    public abstract String getAppPlatform();

    public abstract iSocketFactory getSocketFactory();

    public abstract void updateBacklightTimeout(int timeoutMs);

    public abstract void vibrate(int duration);

    public abstract boolean isForeground();

    public abstract iSoundController getSoundController();

    public abstract int getRandomInt(int bound);
}

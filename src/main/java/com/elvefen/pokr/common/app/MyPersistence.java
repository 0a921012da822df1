/*
 * Keeps two preferences, whether vibration is on and the last bonus time, in the inherited
 * Persistence store, read and written through static accessors on getGenericInstance().
 */
package com.elvefen.pokr.common.app;

import com.elvefen.common.bbpl.Persistence;

public class MyPersistence extends Persistence{

    private static final String PK_VIBRO_ENABLED = "vibroEnabled";
    private static final String PK_LAST_BONUS_TIME = "lastBonusTime";

    @Override
    public void actualize() {
        // Delegates to init, so the vibration default goes through setIfEmpty on each call.
        init();
    }

    protected void init() {
        setIfEmpty(PK_VIBRO_ENABLED, true);
    }

    public static boolean isVibroEnabled() {
        return getGenericInstance().getBoolean(PK_VIBRO_ENABLED);
    }

    public static void setVibroEnabled(boolean vibroEnabled) {
        getGenericInstance().set(PK_VIBRO_ENABLED, vibroEnabled);
    }
    
    public static void setLastBonusTime(long lastBonusTime) {
    	getGenericInstance().set(PK_LAST_BONUS_TIME, lastBonusTime);
    }
    
    public static long getLastBonusTime() {
    	return getGenericInstance().getLong(PK_LAST_BONUS_TIME);
    }
}

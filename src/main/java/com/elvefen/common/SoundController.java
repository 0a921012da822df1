package com.elvefen.common;

import com.elvefen.common.bbpl.Persistence;

/**
 * Base of the app's sound player: creating one makes it the generic instance. The sound switch
 * is kept in the generic Persistence, so it survives a restart; sound starts on.
 */
public abstract class SoundController {
    private static final String PK_SOUND_MUTED = "soundMuted";

    private static SoundController genericInstance;

    protected SoundController() {
        genericInstance = this;
    }

    public static SoundController getGenericInstance() {
        return genericInstance;
    }

    public boolean isSoundEnabled() {
        return !Persistence.getGenericInstance().getBoolean(PK_SOUND_MUTED);
    }

    public boolean isMuted() {
        return !isSoundEnabled();
    }

    public void turnSound(boolean enabled) {
        Persistence.getGenericInstance().set(PK_SOUND_MUTED, !enabled);
    }
}

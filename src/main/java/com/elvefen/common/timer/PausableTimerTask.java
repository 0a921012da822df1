package com.elvefen.common.timer;

import com.elvefen.common.util.Log;

import java.util.TimerTask;

/**
 * A named timer task that stays scheduled while paused but skips its runs until resumed.
 * Exceptions from doRun are logged and do not cancel the task.
 */
public abstract class PausableTimerTask extends TimerTask {
    private final String name;
    private volatile boolean paused;

    public PausableTimerTask(String name) {
        this.name = name;
    }

    protected abstract void doRun();

    public void pause() {
        paused = true;
    }

    public void resume() {
        paused = false;
    }

    public final void run() {
        if (paused) {
            return;
        }
        try {
            doRun();
        } catch (Throwable t) {
            Log.add("Timer task " + name + " failed", t);
        }
    }

    public String toString() {
        return name;
    }
}

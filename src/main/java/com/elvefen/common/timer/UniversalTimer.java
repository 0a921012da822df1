/*
 * Hands out one lazily created Timer whose single daemon thread runs every scheduled
 * PausableTimerTask one at a time, so a long task delays the rest.
 */
package com.elvefen.common.timer;

import java.util.Timer;

/**
 * The one timer the app's timed tasks share.
 */
public class UniversalTimer {
    private static UniversalTimer instance;

    private final Timer timer = new Timer("UniversalTimer", true);

    private UniversalTimer() {
    }

    public static synchronized UniversalTimer getInstance() {
        if (instance == null) {
            instance = new UniversalTimer();
        }
        return instance;
    }

    public void schedule(PausableTimerTask task, long delay) {
        timer.schedule(task, delay);
    }

    public void schedule(PausableTimerTask task, long delay, long period) {
        // With a fixed delay, each run is timed from when the previous one actually ran, while
        // scheduleAtFixedRate keeps to the start time.
        timer.schedule(task, delay, period);
    }

    public void scheduleAtFixedRate(PausableTimerTask task, long delay, long period) {
        timer.scheduleAtFixedRate(task, delay, period);
    }
}

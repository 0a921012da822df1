package com.elvefen.common.thread;

import com.elvefen.common.util.Log;

/**
 * A named task whose exceptions never escape run(): they are written to the app's log with the
 * task's name.
 */
public abstract class SafeRunnable implements Runnable {
    private final String name;

    public SafeRunnable(String name) {
        this.name = name;
    }

    /**
     * ThreadedExecutor calls this directly, so that it sees the exception itself.
     */
    protected abstract void safeRun() throws Exception;

    public void run() {
        try {
            safeRun();
        } catch (Throwable t) {
            Log.add("Task " + name + " failed", t);
        }
    }

    public String toString() {
        return name;
    }
}

package com.elvefen.common.thread;

import android.os.Handler;
import android.os.Looper;

import java.util.concurrent.CountDownLatch;

/**
 * Runs tasks on the app's UI (event) thread.
 */
public final class EventThreadExecutor {
    private EventThreadExecutor() {
    }

    private static Handler getHandler() {
        return new Handler(Looper.getMainLooper());
    }

    public static void execute(SafeRunnable task) {
        getHandler().post(task);
    }

    public static void executeDelayed(SafeRunnable task, long delayMillis) {
        getHandler().postDelayed(task, delayMillis);
    }

    /**
     * Returns once the task has run. On the event thread itself the task runs at once, since
     * waiting there for a posted task would never end.
     */
    public static void executeAndWait(final SafeRunnable task) {
        if (Looper.myLooper() == Looper.getMainLooper()) {
            task.run();
            return;
        }
        final CountDownLatch done = new CountDownLatch(1);
        getHandler().post(new Runnable() {
            public void run() {
                try {
                    task.run();
                } finally {
                    done.countDown();
                }
            }
        });
        try {
            done.await();
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
    }
}

package com.elvefen.common.thread;

import com.elvefen.common.util.Log;

import java.util.LinkedList;

/**
 * Runs the submitted tasks one after another, in submission order, on one worker thread. The
 * handler hears before and after each task, and gets the exception of a task that throws.
 */
public class ThreadedExecutor {

    public interface Handler {
        void beforeTaskRun();

        void afterTaskRun();

        void handleTaskException(Exception e);
    }

    private final String name;
    private final Handler handler;
    private final LinkedList<SafeRunnable> tasks = new LinkedList<SafeRunnable>();
    private Thread worker;

    public ThreadedExecutor(String name, Handler handler) {
        this.name = name;
        this.handler = handler;
    }

    public synchronized void submit(SafeRunnable task) {
        tasks.addLast(task);
        if (worker == null) {
            // The worker is started by the first task and then waits for more.
            worker = new Thread(new Runnable() {
                public void run() {
                    runTasks();
                }
            }, name);
            worker.setDaemon(true);
            worker.start();
        }
        notifyAll();
    }

    /**
     * Drops the tasks that have not started yet. A running task finishes.
     */
    public synchronized void reset() {
        tasks.clear();
    }

    private void runTasks() {
        while (true) {
            SafeRunnable task;
            synchronized (this) {
                while (tasks.isEmpty()) {
                    try {
                        wait();
                    } catch (InterruptedException e) {
                        Log.add(name + " interrupted", e);
                    }
                }
                task = tasks.removeFirst();
            }
            runTask(task);
        }
    }

    private void runTask(SafeRunnable task) {
        handler.beforeTaskRun();
        try {
            task.safeRun();
        } catch (Exception e) {
            Log.add(name + ": task " + task + " failed", e);
            handler.handleTaskException(e);
        } finally {
            handler.afterTaskRun();
        }
    }
}

/*
 * Drives a ThreadedExecutor through its Handler callbacks. Each submitted SafeRunnable is
 * bracketed by beforeTaskRun and afterTaskRun, which append to a shared event list. afterTaskRun
 * also counts down a latch that each test sizes to its number of tasks. The test thread awaits
 * that latch before reading the list, so it only compares the order once the last "after" has been
 * recorded.
 */
package com.elvefen.common.thread;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import org.junit.Test;

public class ThreadedExecutorTest {

    private final List<String> events = new ArrayList<String>();
    /** Counts the tasks down as the executor finishes them, "after" included. */
    private CountDownLatch done;
    private Exception reported;

    /**
     * The hooks run on the executor's thread and write to a plain ArrayList. The latch's countDown
     * happening before await returns is what makes those writes visible to the test thread.
     */
    private final ThreadedExecutor executor = new ThreadedExecutor("test", new ThreadedExecutor.Handler() {
        public void beforeTaskRun() {
            events.add("before");
        }

        public void afterTaskRun() {
            events.add("after");
            done.countDown();
        }

        public void handleTaskException(Exception e) {
            reported = e;
        }
    });

    private SafeRunnable task(final String name) {
        return new SafeRunnable(name) {
            protected void safeRun() {
                events.add(name);
            }
        };
    }

    @Test
    public void runsTasksInSubmissionOrder() throws Exception {
        // Three tasks, so the latch opens only after the third afterTaskRun, by which time all
        // nine events are recorded.
        done = new CountDownLatch(3);
        executor.submit(task("a"));
        executor.submit(task("b"));
        executor.submit(task("c"));

        assertTrue(done.await(5, TimeUnit.SECONDS));
        assertEquals("[before, a, after, before, b, after, before, c, after]", events.toString());
    }

    @Test
    public void reportsAThrowingTaskAndGoesOn() throws Exception {
        done = new CountDownLatch(2);
        final IllegalStateException failure = new IllegalStateException("boom");
        executor.submit(new SafeRunnable("throws") {
            protected void safeRun() throws Exception {
                throw failure;
            }
        });
        executor.submit(task("next"));

        assertTrue(done.await(5, TimeUnit.SECONDS));
        assertSame(failure, reported);
        // The throwing task still gets its before and after but adds no name, and the next task
        // runs normally.
        assertEquals("[before, after, before, next, after]", events.toString());
    }
}

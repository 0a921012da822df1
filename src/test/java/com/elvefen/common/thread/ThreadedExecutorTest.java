package com.elvefen.common.thread;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import org.junit.Test;

public class ThreadedExecutorTest {

    private final List<String> events = new ArrayList<String>();
    private final CountDownLatch lastDone = new CountDownLatch(1);
    private Exception reported;

    private final ThreadedExecutor executor = new ThreadedExecutor("test", new ThreadedExecutor.Handler() {
        public void beforeTaskRun() {
            events.add("before");
        }

        public void afterTaskRun() {
            events.add("after");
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

    private SafeRunnable last() {
        return new SafeRunnable("last") {
            protected void safeRun() {
                lastDone.countDown();
            }
        };
    }

    @Test
    public void runsTasksInSubmissionOrder() throws Exception {
        executor.submit(task("a"));
        executor.submit(task("b"));
        executor.submit(task("c"));
        executor.submit(last());

        lastDone.await(5, TimeUnit.SECONDS);
        assertEquals("[before, a, after, before, b, after, before, c, after, before]",
                events.subList(0, 10).toString());
    }

    @Test
    public void reportsAThrowingTaskAndGoesOn() throws Exception {
        final IllegalStateException failure = new IllegalStateException("boom");
        executor.submit(new SafeRunnable("throws") {
            protected void safeRun() throws Exception {
                throw failure;
            }
        });
        executor.submit(last());

        assertEquals(true, lastDone.await(5, TimeUnit.SECONDS));
        assertSame(failure, reported);
        assertEquals("[before, after, before]", events.subList(0, 3).toString());
    }
}

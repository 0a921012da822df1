/*
 * Checks that a PausableTimerTask paused before it is scheduled on the shared UniversalTimer skips
 * doRun while paused. It must run doRun once it is resumed.
 */
package com.elvefen.common.timer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

import org.junit.Test;

public class PausableTimerTaskTest {

    @Test
    public void pausedTaskRunsOnlyAfterResume() throws Exception {
        final AtomicInteger runs = new AtomicInteger();
        final CountDownLatch ran = new CountDownLatch(1);
        PausableTimerTask task = new PausableTimerTask("test") {
            protected void doRun() {
                runs.incrementAndGet();
                ran.countDown();
            }
        };
        // Pausing before scheduling means even the first firing, at delay 0, must be skipped.
        task.pause();
        UniversalTimer.getInstance().scheduleAtFixedRate(task, 0, 10);

        // About twenty 10 ms periods pass here without a single run being counted.
        Thread.sleep(200);
        assertEquals(0, runs.get());

        task.resume();
        assertTrue(ran.await(5, TimeUnit.SECONDS));
        task.cancel();
    }
}

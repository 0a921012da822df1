/*
 * Checks that EventThreadExecutor.executeAndWait runs its SafeRunnable before returning when
 * called from the Robolectric test thread. The flag it sets is therefore already true when it is
 * asserted.
 */
package com.elvefen.common.thread;

import static org.junit.Assert.assertTrue;

import android.app.Application;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

// Plain Application: the common layer is tested without the app's own start.
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class EventThreadExecutorTest {

    private boolean ran;

    @Test
    public void executeAndWaitOnTheEventThreadRunsAtOnce() {
        EventThreadExecutor.executeAndWait(new SafeRunnable("inline") {
            protected void safeRun() {
                ran = true;
            }
        });
        assertTrue(ran);
    }
}

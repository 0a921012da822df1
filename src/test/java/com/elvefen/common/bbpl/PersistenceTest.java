/*
 * Checks, under Robolectric's plain application, that values one Persistence instance sets and
 * commits are read back by a fresh instance, including a nested Hashtable, and that keys never set
 * read as false, 0 or null.
 */
package com.elvefen.common.bbpl;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;

import java.util.Hashtable;

import android.app.Application;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import com.elvefen.common.Shared;

// Plain Application: the common layer is tested without the app's own start.
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class PersistenceTest {

    /**
     * Its actualize defaults enabled to true only when nothing is stored, which lets the first
     * test check that a stored value wins over that default.
     */
    private static class TestPersistence extends Persistence {
        @Override
        public void actualize() {
            setIfEmpty("enabled", true);
        }
    }

    /**
     * Runs before each test so Shared holds the application context before any Persistence is
     * built.
     */
    @Before
    public void setUp() {
        Shared.setContext(RuntimeEnvironment.getApplication());
    }

    @Test
    public void keepsCommittedValuesAcrossANewInstance() {
        Persistence first = new TestPersistence();
        Hashtable<String, String> nested = new Hashtable<String, String>();
        nested.put("name", "guest");
        first.set("enabled", false);
        first.set("time", 42L);
        first.set("credentials", nested);
        first.commit(true);

        // This second instance can see the values only through what the first one committed.
        Persistence second = new TestPersistence();
        // setIfEmpty in actualize keeps the stored false.
        assertFalse(second.getBoolean("enabled"));
        assertEquals(42L, second.getLong("time"));
        assertEquals("guest", second.getHashtable("credentials").get("name"));
    }

    @Test
    public void missingKeysReadAsFalseZeroOrNull() {
        Persistence persistence = new TestPersistence();
        assertFalse(persistence.getBoolean("none"));
        assertEquals(0, persistence.getInt("none"));
        assertEquals(0L, persistence.getLong("none"));
        assertNull(persistence.getHashtable("none"));
    }
}

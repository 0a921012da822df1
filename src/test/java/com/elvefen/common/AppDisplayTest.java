package com.elvefen.common;

import static org.junit.Assert.assertEquals;

import android.app.Application;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

// Plain Application: the common layer is tested without the app's own start.
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class AppDisplayTest {

    @Test
    @Config(qualifiers = "w320dp-h480dp-port-mdpi")
    public void portraitMetricsGiveTheLandscapeScreen() {
        AppDisplay.init(RuntimeEnvironment.getApplication());

        assertEquals(480, AppDisplay.getDisplayWidth());
        // Less the action bar as landscape has it (48 dp; 56 dp in portrait).
        assertEquals(320 - 48, AppDisplay.getDisplayHeight());
        assertEquals(240, AppDisplay.scaleByX(240));
    }
}

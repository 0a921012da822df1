package com.elvefen.pokr;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import static org.junit.Assert.*;
@RunWith(RobolectricTestRunner.class)
public class SmokeTest {
  @Test public void appName() {
    assertEquals("Pokr", RuntimeEnvironment.getApplication().getString(com.elvefen.pokr.lib.R.string.app_name));
  }
}

/*
 * Checks that turning sound off through the generic SoundController stops MySoundController from
 * playing until sound is turned on again. Robolectric's SoundPool shadow shows whether the bell
 * resource was played.
 */
package com.elvefen.pokr.android.app;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import com.elvefen.common.SoundController;
import com.elvefen.pokr.lib.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class MySoundControllerTest {

	@Test
	public void soundTurnedOffPlaysNothingUntilTurnedOn() {
		MySoundController sounds = MySoundController.getInstance();

		// Sound is turned off on the generic instance, yet the app's controller reports itself
		// muted, so the two share this state.
		SoundController.getGenericInstance().turnSound(false);
		assertTrue(sounds.isMuted());
		sounds.playBell();
		assertFalse(shadowOf(sounds.soundPool).wasResourcePlayed(R.raw.bell));

		sounds.turnSound(true);
		sounds.playBell();
		assertTrue(shadowOf(sounds.soundPool).wasResourcePlayed(R.raw.bell));
	}
}

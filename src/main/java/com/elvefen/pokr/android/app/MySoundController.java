/*
 * Loads the ten table sounds into one SoundPool when constructed and keeps the sound id that load
 * returns for each. Every playX method hands its id to play, which plays the sound once only while
 * isSoundEnabled() holds, so turning the sound off silences every method without unloading
 * anything.
 */
package com.elvefen.pokr.android.app;

import android.content.Context;
import android.media.AudioManager;
import android.media.SoundPool;

import com.elvefen.common.SoundController;
import com.elvefen.pokr.common.view.game.iSoundController;
import com.elvefen.pokr.lib.R;

/**
 * Plays the table's sounds, unless the sound is turned off. Creating one makes it the instance
 * (and the generic SoundController); the sounds are loaded then.
 */
public class MySoundController extends SoundController implements iSoundController {

	/**
	 * Set at the end of the constructor, so getInstance returns the most recently constructed
	 * controller and null before any is made.
	 */
	private static MySoundController instance;

	final SoundPool soundPool;
	private final int clock;
	private final int fold;
	private final int check;
	private final int call;
	private final int raise;
	private final int bell;
	private final int allIn;
	private final int applause;
	private final int overturn;
	private final int overturnThree;

	public MySoundController(Context context) {
		// At most four of these sounds play at the same time, on the music stream.
		soundPool = new SoundPool(4, AudioManager.STREAM_MUSIC, 0);
		clock = soundPool.load(context, R.raw.clock, 1);
		fold = soundPool.load(context, R.raw.fold, 1);
		check = soundPool.load(context, R.raw.check, 1);
		call = soundPool.load(context, R.raw.call, 1);
		raise = soundPool.load(context, R.raw.raise, 1);
		bell = soundPool.load(context, R.raw.bell, 1);
		allIn = soundPool.load(context, R.raw.all_in, 1);
		applause = soundPool.load(context, R.raw.applause, 1);
		overturn = soundPool.load(context, R.raw.overturn, 1);
		overturnThree = soundPool.load(context, R.raw.overturnthree, 1);
		instance = this;
	}

	public static MySoundController getInstance() {
		return instance;
	}

	private void play(int soundId) {
		if (isSoundEnabled()) {
			// Both channel volumes are 1, priority is 1, loop 0 plays the sound once with no
			// repeat, and rate 1 is normal speed.
			soundPool.play(soundId, 1, 1, 1, 0, 1);
		}
	}

	@Override
	public void playClock() {
		play(clock);
	}

	@Override
	public void playFold() {
		play(fold);
	}

	@Override
	public void playCheck() {
		play(check);
	}

	@Override
	public void playCall() {
		play(call);
	}

	@Override
	public void playRaise() {
		play(raise);
	}

	@Override
	public void playBell() {
		play(bell);
	}

	@Override
	public void playAllIn() {
		play(allIn);
	}

	@Override
	public void playApplause() {
		play(applause);
	}

	@Override
	public void playOverturnCard() {
		play(overturn);
	}

	@Override
	public void playOverturnThreeCards() {
		play(overturnThree);
	}
}

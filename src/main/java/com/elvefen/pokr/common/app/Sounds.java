/*
 * Names the sound files the game can play, each value a full file name ending in .mp3.
 */
package com.elvefen.pokr.common.app;

public abstract class Sounds {

	public static final String ALL_IN_MP3 = "all_in.mp3";
	public static final String APPLAUSE_MP3 = "applause.mp3";
	public static final String BELL_MP3 = "bell.mp3";
	public static final String CALL_MP3 = "call.mp3";
	public static final String CHECK_MP3 = "check.mp3";
	public static final String CLOCK_MP3 = "clock.mp3";
	public static final String FOLD_MP3 = "fold.mp3";
	public static final String OVERTURN_MP3 = "overturn.mp3";
	public static final String OVERTURN_THREE_MP3 = "overturnThree.mp3";

	public static final String RAISE_MP3 = "raise.mp3";

	/**
	 * Private, so together with the abstract modifier no instance or outside subclass can exist.
	 */
	private Sounds() {
	}
}

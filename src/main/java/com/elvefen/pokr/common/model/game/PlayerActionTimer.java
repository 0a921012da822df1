/*
 * Counts down the time a player has to choose an action, measured with System.currentTimeMillis
 * from the moment start is called.
 */
package com.elvefen.pokr.common.model.game;

public class PlayerActionTimer {
	
	private long timeForChoice;//in milliseconds
	private long startedAt;
	
	/**
	 * 
	 * @param time   milliseconds
	 */
	public void start(long time) {
		// A time of zero or less throws, so after any start, getPartLeft divides by a positive
		// number.
		if (time < 1) {
			throw new IllegalArgumentException();
		}
		timeForChoice = time;
		startedAt = System.currentTimeMillis();
	}
	
	public boolean isStarted() {
		return getTimeLeft() > 0;
	}
	
	public void stop() {
		// Resetting the start time to 0 makes timeForChoice minus the current time negative, so
		// getTimeLeft clamps to 0 and isStarted returns false.
		startedAt = 0;
	}
	
	public long getTimeLeft() {
		// For example, after start(10000) at time 1000, a call at time 4000 gives 10000 + 1000 -
		// 4000 = 7000 ms left, and getPartLeft returns 0.7.
		return Math.max(0, timeForChoice + startedAt - System.currentTimeMillis());
	}

	public float getPartLeft() {
	    return 1f * getTimeLeft() / timeForChoice;
	}

    public long getTimeForChoice() {
        return timeForChoice;
    }
}

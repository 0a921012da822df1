package org.evbelor.client.common.playerstate;

/**
 * What follows from the rest of a PlayerState.
 */
public abstract class AbstractPlayerState implements PlayerState {

	/**
	 * Dealt in, not folded and not all-in.
	 */
	public boolean isActivelyPlaying() {
		return hasBeenDealt() && !hasFolded() && getStack() > 0;
	}
}

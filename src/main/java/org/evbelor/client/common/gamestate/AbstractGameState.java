package org.evbelor.client.common.gamestate;

import org.evbelor.client.common.playerstate.PlayerState;
import org.evbelor.common.elements.player.PlayerId;

/**
 * What follows from the rest of a GameState.
 */
public abstract class AbstractGameState implements GameState {

	public long getGamePotSize() {
		return getPreviousRoundsPotSize() + getRoundPotSize();
	}

	/**
	 * The difference between the largest bet and the player's bet, but no more than the player's
	 * stack (calling all-in). 0 for a player who is not seated.
	 */
	public long getCallValue(PlayerId playerId) {
		PlayerState player = getPlayer(playerId);
		if (player == null) {
			return 0;
		}
		long toCall = getLargestBet() - player.getBet();
		return Math.max(0, Math.min(toCall, player.getStack()));
	}
}

package org.evbelor.client.common.playerstate;

import org.evbelor.common.elements.cards.CardSet;
import org.evbelor.common.elements.player.PlayerId;
import org.evbelor.common.elements.table.SeatId;

/**
 * The state of one seated player as the client knows it.
 */
public interface PlayerState {

	PlayerId getPlayerId();

	SeatId getSeatId();

	String getName();

	/**
	 * @return the player's cards this client may see, or null
	 */
	CardSet getCards();

	/**
	 * @return the player's chips at the table: stack and bet of the current round
	 */
	long getChips();

	/**
	 * @return the chips in front of the player, not bet
	 */
	long getStack();

	/**
	 * @return the player's bet in the current betting round
	 */
	long getBet();

	/**
	 * @return everything the player put in during the hand
	 */
	long getTotalInvestment();

	boolean hasFolded();

	/**
	 * @return whether the player was dealt into the hand
	 */
	boolean hasBeenDealt();

	/**
	 * @return whether the player checked in the current betting round
	 */
	boolean hasChecked();

	/**
	 * @return whether the player can still act in the hand
	 */
	boolean isActivelyPlaying();
}

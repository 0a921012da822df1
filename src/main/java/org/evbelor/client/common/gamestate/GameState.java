package org.evbelor.client.common.gamestate;

import javolution.util.ImmutableFastMap;

import org.evbelor.client.common.playerstate.PlayerState;
import org.evbelor.common.api.lobby.holdemtable.event.HoldemTableTreeEvent;
import org.evbelor.common.elements.cards.CardSet;
import org.evbelor.common.elements.player.PlayerId;
import org.evbelor.common.elements.table.Round;
import org.evbelor.common.elements.table.SeatId;
import org.evbelor.common.elements.table.TableConfiguration;

/**
 * The state of a table's game as the client knows it.
 */
public interface GameState {

	TableConfiguration getTableConfiguration();

	/**
	 * @return the seated players' states by SeatId
	 */
	ImmutableFastMap getSeatMap();

	SeatId getDealerSeat();

	/**
	 * @return the player to act, or null
	 */
	PlayerId getNextToAct();

	/**
	 * @return chips collected from the finished betting rounds of the hand
	 */
	long getPreviousRoundsPotSize();

	/**
	 * @return chips bet in the current betting round
	 */
	long getRoundPotSize();

	/**
	 * @return all chips in the pot of the hand
	 */
	long getGamePotSize();

	/**
	 * @return the largest bet of the current betting round
	 */
	long getLargestBet();

	/**
	 * @return chips the player still has to put in to call; 0 means the player may check
	 */
	long getCallValue(PlayerId playerId);

	Round getRound();

	CardSet getCommunityCards();

	/**
	 * @return the last event applied, or null
	 */
	HoldemTableTreeEvent getLastEvent();

	/**
	 * @return bets and raises made in the current betting round
	 */
	int getNbRaises();

	PlayerId getBigBlind();

	PlayerId getSmallBlind();

	/**
	 * @return the player's state, or null if the player is not seated
	 */
	PlayerState getPlayer(PlayerId playerId);

	/**
	 * @return the largest amount the player to act may raise by
	 */
	long getUpperRaiseBound();

	/**
	 * @return the smallest amount the player to act may raise by
	 */
	long getLowerRaiseBound();
}

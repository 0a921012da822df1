/*
 * Holds a snapshot of another GameState. Each call to update stores the given state and copies
 * every value this class answers for into its own fields, so the getters return those stored
 * values without going back to the source. The one exception is getPlayer, which still asks the
 * most recently passed state. Before the first update, the getters return null or zero, and
 * getPlayer throws NullPointerException because no source is stored yet.
 */
package com.elvefen.pokr.common.model.game;

import javolution.util.ImmutableFastMap;

import org.evbelor.client.common.gamestate.AbstractGameState;
import org.evbelor.client.common.gamestate.GameState;
import org.evbelor.client.common.playerstate.PlayerState;
import org.evbelor.common.api.lobby.holdemtable.event.HoldemTableTreeEvent;
import org.evbelor.common.elements.cards.CardSet;
import org.evbelor.common.elements.player.PlayerId;
import org.evbelor.common.elements.table.Round;
import org.evbelor.common.elements.table.SeatId;
import org.evbelor.common.elements.table.TableConfiguration;

/**
 * 
 *         This is an implementation of GameState that caches its data.
 */
public class CachingGameState extends AbstractGameState {


	/**
	 * Source of the latest snapshot; only getPlayer reads it after update returns.
	 */
	private GameState gameState;
	private TableConfiguration tableConfiguration;
	private Round round;
	private long previousRoundsPotSize;
	private PlayerId nextToAct;
	private ImmutableFastMap seatMap;
	private SeatId dealerSeat;
	private long largestBet;
	private long roundPotSize;
	private CardSet communityCards;
	private HoldemTableTreeEvent lastEvent;
	private int nbRaises;
	private PlayerId bigBlind;
	private PlayerId smallBlind;
	private long upperRaiseBound;
	private long lowerRaiseBound;
	
	
	/**
	 * Stores the source and then reads every value from it, so the argument must be non-null; a
	 * null argument fails on the first read, after the field at the top has already been replaced.
	 * Values from an earlier update stay until the next call.
	 */
	public void update(GameState gameState){
		this.gameState = gameState;
		
		this.tableConfiguration = gameState.getTableConfiguration();
		this.seatMap = gameState.getSeatMap();
		this.dealerSeat = gameState.getDealerSeat();
		this.nextToAct = gameState.getNextToAct();
		this.previousRoundsPotSize = gameState.getPreviousRoundsPotSize();
		this.roundPotSize = gameState.getRoundPotSize();
		this.largestBet = gameState.getLargestBet();
		this.round = gameState.getRound();
		this.communityCards = gameState.getCommunityCards();
		this.lastEvent = gameState.getLastEvent();
		this.nbRaises = gameState.getNbRaises();
		this.bigBlind = gameState.getBigBlind();
		this.smallBlind = gameState.getSmallBlind();
		this.upperRaiseBound = gameState.getUpperRaiseBound();
		this.lowerRaiseBound = gameState.getLowerRaiseBound();
	}

	@Override
	public TableConfiguration getTableConfiguration() {
		return tableConfiguration;
	}

	@Override
	public ImmutableFastMap getSeatMap() {
		return seatMap;
	}

	@Override
	public SeatId getDealerSeat() {
		return dealerSeat;
	}

	@Override
	public PlayerId getNextToAct() {
		return nextToAct;
	}

	@Override
	public long getPreviousRoundsPotSize() {
		return previousRoundsPotSize;
	}

	@Override
	public long getRoundPotSize() {
		return roundPotSize;
	}

	@Override
	public long getLargestBet() {
		return largestBet;
	}

	@Override
	public Round getRound() {
		return round;
	}

	@Override
	public CardSet getCommunityCards() {
		return communityCards;
	}

	@Override
	public HoldemTableTreeEvent getLastEvent() {
		return lastEvent;
	}

	@Override
	public int getNbRaises() {
		return nbRaises;
	}

	@Override
	public PlayerId getBigBlind() {
		return bigBlind;
	}

	@Override
	public PlayerId getSmallBlind() {
		return smallBlind;
	}

	/**
	 * Not cached: this reads from the stored state, so it can answer differently from the snapshot
	 * fields if that state has changed since update.
	 */
	@Override
	public PlayerState getPlayer(PlayerId playerId) {
		return gameState.getPlayer(playerId);
	}

	@Override
	public long getUpperRaiseBound() {
		return upperRaiseBound;
	}

	@Override
	public long getLowerRaiseBound() {
		return lowerRaiseBound;
	}

}

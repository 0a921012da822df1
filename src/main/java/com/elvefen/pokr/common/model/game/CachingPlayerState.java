/*
 * Holds a snapshot of one PlayerState: update copies each value the getters expose into fields,
 * and every getter then returns the stored copy. The getters return null, zero or false until the
 * first update. GameTable refreshes these snapshots through its seats.
 */
package com.elvefen.pokr.common.model.game;

import org.evbelor.client.common.playerstate.AbstractPlayerState;
import org.evbelor.client.common.playerstate.PlayerState;
import org.evbelor.common.elements.cards.CardSet;
import org.evbelor.common.elements.player.PlayerId;
import org.evbelor.common.elements.table.SeatId;

/**
 * 
 *         This is an implementation of PlayerState that caches its data.
 */
public class CachingPlayerState extends AbstractPlayerState {


	private PlayerId playerId;
	private SeatId seatId;
	private String name;
	private CardSet cards;
	private long chips;
	private long stack;
	private long bet;
	private long totalInvestment;
	private boolean hasFolded;
	private boolean hasBeenDealt;
	private boolean hasChecked;
	@SuppressWarnings("unused")
	private PlayerState state;
	

	
	/**
	 * The argument must be non-null, since every field is read from it. Stack and chips are read
	 * through separate getters and kept apart, so they may hold different values.
	 */
	public void update(PlayerState state){
		this.state = state;
		
		this.playerId = state.getPlayerId();
		this.seatId = state.getSeatId();
		this.name = state.getName();
		this.cards = state.getCards();
		this.stack = state.getStack();
		this.chips = state.getChips();
		this.bet = state.getBet();
		this.totalInvestment = state.getTotalInvestment();
		this.hasFolded = state.hasFolded();
		this.hasBeenDealt = state.hasBeenDealt();
		this.hasChecked = state.hasChecked();
	}

	@Override
	public PlayerId getPlayerId() {
		return playerId;
	}

	@Override
	public SeatId getSeatId() {
		return seatId;
	}

	@Override
	public String getName() {
		return name;
	}

	@Override
	public CardSet getCards() {
		return cards;
	}

	@Override
	public long getChips() {
		return chips;
	}

	@Override
	public long getStack() {
		return stack;
	}

	@Override
	public long getBet() {
		return bet;
	}

	@Override
	public long getTotalInvestment() {
		return totalInvestment;
	}

	@Override
	public boolean hasFolded() {
		return hasFolded;
	}

	@Override
	public boolean hasBeenDealt() {
		return hasBeenDealt;
	}

	@Override
	public boolean hasChecked() {
		return hasChecked;
	}

}

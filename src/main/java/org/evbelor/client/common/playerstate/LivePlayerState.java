package org.evbelor.client.common.playerstate;

import org.evbelor.common.elements.cards.CardSet;
import org.evbelor.common.elements.player.PlayerId;
import org.evbelor.common.elements.player.SeatedPlayer;
import org.evbelor.common.elements.table.SeatId;

/**
 * A seated player's state, changed by LiveGameState as the table's events come in.
 */
public class LivePlayerState extends AbstractPlayerState {

	private final PlayerId playerId;
	private final SeatId seatId;
	private final String name;
	private CardSet cards;
	private long stack;
	private long bet;
	private long totalInvestment;
	private boolean hasFolded;
	private boolean hasBeenDealt;
	private boolean hasChecked;

	/**
	 * The player's chips are the stack, besides the bet of the current round; a player holding
	 * cards counts as dealt in.
	 */
	public LivePlayerState(SeatedPlayer player) {
		this.playerId = player.getId();
		this.seatId = player.getSeatId();
		this.name = player.getDisplayName();
		this.stack = player.getChips();
		this.bet = player.getBet();
		this.totalInvestment = bet;
		this.hasBeenDealt = player.hasCards();
		this.cards = player.getCards();
	}

	/**
	 * Moves chips from the stack to the bet, no more than the stack.
	 * 
	 * @return the chips moved
	 */
	public long putIn(long amount) {
		long moved = Math.max(0, Math.min(amount, stack));
		stack -= moved;
		bet += moved;
		totalInvestment += moved;
		return moved;
	}

	/**
	 * A hand starts: a player with chips is dealt in.
	 */
	public void onNewDeal() {
		bet = 0;
		totalInvestment = 0;
		hasFolded = false;
		hasChecked = false;
		cards = null;
		hasBeenDealt = stack > 0;
	}

	/**
	 * A betting round starts.
	 * 
	 * @param collectBet
	 *            whether the bet goes to the pot
	 */
	public void onNewRound(boolean collectBet) {
		hasChecked = false;
		if (collectBet) {
			bet = 0;
		}
	}

	public void win(long amount) {
		stack += amount;
	}

	public void fold() {
		hasFolded = true;
	}

	public void check() {
		hasChecked = true;
	}

	public void setCards(CardSet cards) {
		this.cards = cards;
	}

	public void dealCards(CardSet cards) {
		this.cards = cards;
		hasBeenDealt = true;
	}

	public PlayerId getPlayerId() {
		return playerId;
	}

	public SeatId getSeatId() {
		return seatId;
	}

	public String getName() {
		return name;
	}

	public CardSet getCards() {
		return cards;
	}

	public long getChips() {
		return stack + bet;
	}

	public long getStack() {
		return stack;
	}

	public long getBet() {
		return bet;
	}

	public long getTotalInvestment() {
		return totalInvestment;
	}

	public boolean hasFolded() {
		return hasFolded;
	}

	public boolean hasBeenDealt() {
		return hasBeenDealt;
	}

	public boolean hasChecked() {
		return hasChecked;
	}
}

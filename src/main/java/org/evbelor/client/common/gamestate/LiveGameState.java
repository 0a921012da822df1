/*
 * Holds a client-side copy of a table's game, which reset fills from a snapshot and apply advances
 * one event at a time. apply records the event and dispatches it back to this object, whose
 * handler for that event type updates players, chips, turn, round and cards. Every chip put in
 * goes through putIn, which keeps roundPotSize equal to the bets of the round and largestBet at
 * the highest of them. collectBets moves the round pot into previousRoundsPotSize at round ends
 * and at a win. reset, apply and most getters are synchronized on this object, so handlers run
 * under its lock when called through apply.
 */
package org.evbelor.client.common.gamestate;

import java.util.Enumeration;
import java.util.Hashtable;

import j2me.util.Iterator;
import j2me.util.List;

import javolution.util.ImmutableFastMap;

import org.evbelor.client.common.playerstate.LivePlayerState;
import org.evbelor.client.common.playerstate.PlayerState;
import org.evbelor.common.api.lobby.holdemtable.context.RemoteHoldemTableContext;
import org.evbelor.common.api.lobby.holdemtable.event.AllInEvent;
import org.evbelor.common.api.lobby.holdemtable.event.BetEvent;
import org.evbelor.common.api.lobby.holdemtable.event.BlindEvent;
import org.evbelor.common.api.lobby.holdemtable.event.CallEvent;
import org.evbelor.common.api.lobby.holdemtable.event.ChatMessageEvent;
import org.evbelor.common.api.lobby.holdemtable.event.CheckEvent;
import org.evbelor.common.api.lobby.holdemtable.event.ConfigChangeEvent;
import org.evbelor.common.api.lobby.holdemtable.event.FoldEvent;
import org.evbelor.common.api.lobby.holdemtable.event.HoldemTableTreeEvent;
import org.evbelor.common.api.lobby.holdemtable.event.JoinTableEvent;
import org.evbelor.common.api.lobby.holdemtable.event.LeaveTableEvent;
import org.evbelor.common.api.lobby.holdemtable.event.NewCommunityCardsEvent;
import org.evbelor.common.api.lobby.holdemtable.event.NewDealEvent;
import org.evbelor.common.api.lobby.holdemtable.event.NewRoundEvent;
import org.evbelor.common.api.lobby.holdemtable.event.NextPlayerEvent;
import org.evbelor.common.api.lobby.holdemtable.event.RaiseEvent;
import org.evbelor.common.api.lobby.holdemtable.event.ShowHandEvent;
import org.evbelor.common.api.lobby.holdemtable.event.SitInEvent;
import org.evbelor.common.api.lobby.holdemtable.event.SitOutEvent;
import org.evbelor.common.api.lobby.holdemtable.event.WinnerEvent;
import org.evbelor.common.api.lobby.holdemtable.holdemplayer.event.NewPocketCardsEvent;
import org.evbelor.common.api.lobby.holdemtable.holdemplayer.event.PlayerBrokeEvent;
import org.evbelor.common.api.lobby.holdemtable.holdemplayer.listener.HoldemPlayerListener;
import org.evbelor.common.api.lobby.holdemtable.listener.HoldemTableListener;
import org.evbelor.common.elements.cards.CardSet;
import org.evbelor.common.elements.player.PlayerId;
import org.evbelor.common.elements.player.SeatedPlayer;
import org.evbelor.common.elements.player.Winner;
import org.evbelor.common.elements.table.DetailedHoldemTable;
import org.evbelor.common.elements.table.Round;
import org.evbelor.common.elements.table.SeatId;
import org.evbelor.common.elements.table.TableConfiguration;

/**
 * A table's game state, started from a DetailedHoldemTable and kept up to date by applying the
 * table's events in order. Rules: blinds and bets move chips from a stack to its bet and to the
 * round pot; a call matches the largest bet, as far as the stack goes; a new betting round after
 * the pre-flop collects the bets into the pot; a winner takes what it gained and the hand ends
 * (WAITING). An action ends the acting player's turn until the next NextPlayerEvent.
 */
public class LiveGameState extends AbstractGameState implements HoldemTableListener, HoldemPlayerListener {

	private final PlayerId localPlayerId;
	/**
	 * Maps PlayerId to the LivePlayerState of each seated player. It is a Hashtable, which takes
	 * no null keys, so lookups by id check for null first.
	 */
	private final Hashtable players = new Hashtable();
	private TableConfiguration tableConfiguration;
	private SeatId dealerSeat;
	private PlayerId nextToAct;
	/**
	 * Together with roundPotSize it makes the pot; getGamePotSize sums the two.
	 */
	private long previousRoundsPotSize;
	private long roundPotSize;
	private long largestBet;
	private Round round = Round.WAITING;
	private CardSet communityCards = CardSet.noneOf();
	private HoldemTableTreeEvent lastEvent;
	private int nbRaises;
	/**
	 * Set by onBlind only. reset clears it, so after a mid-hand snapshot it stays null until the
	 * next deal's blinds.
	 */
	private PlayerId bigBlind;
	private PlayerId smallBlind;
	/**
	 * Both bounds come from the snapshot or the last NextPlayerEvent, and they are zero whenever
	 * no one is to act.
	 */
	private long upperRaiseBound;
	private long lowerRaiseBound;

	/**
	 * @param localPlayerId
	 *            the player the player events (pocket cards) are about
	 */
	public LiveGameState(PlayerId localPlayerId) {
		this.localPlayerId = localPlayerId;
	}

	/**
	 * Starts over from a snapshot of the table. The players' bets make the round pot, the rest of
	 * its pot counts as collected in earlier rounds.
	 */
	public synchronized void reset(DetailedHoldemTable table) {
		tableConfiguration = table.getTableConfiguration();
		players.clear();
		roundPotSize = 0;
		List seated = table.getPlayers();
		// A null player list leaves the table empty.
		for (int i = 0; seated != null && i < seated.size(); i++) {
			SeatedPlayer player = (SeatedPlayer) seated.get(i);
			players.put(player.getId(), new LivePlayerState(player));
			roundPotSize += player.getBet();
		}
		dealerSeat = table.getDealerSeat();
		nextToAct = table.getNextToAct();
		// Example: a pot of 300 with bets of 40 and 80 gives a round pot of 120 and 180 from
		// earlier rounds.
		previousRoundsPotSize = table.getPotSize() - roundPotSize;
		largestBet = table.getLargestBet();
		round = table.getRound() == null ? Round.WAITING : table.getRound();
		communityCards = table.getCommunityCardsSet();
		lastEvent = null;
		// The snapshot carries no raise count or blinds, so they start over.
		nbRaises = 0;
		bigBlind = null;
		smallBlind = null;
		lowerRaiseBound = table.getMinRaise();
		upperRaiseBound = table.getMaxRaise();
	}

	public synchronized void apply(HoldemTableTreeEvent event) {
		// Recorded before dispatch, so even an event that no handler changes anything for becomes
		// the last event.
		lastEvent = event;
		// The event calls back the on-method of this object for its type.
		event.dispatch(this);
	}

	private LivePlayerState getLivePlayer(PlayerId playerId) {
		return playerId == null ? null : (LivePlayerState) players.get(playerId);
	}

	private void putIn(PlayerId playerId, long amount) {
		LivePlayerState player = getLivePlayer(playerId);
		if (player != null) {
			// The round pot grows by the value player.putIn returns, and largestBet never goes
			// down here.
			roundPotSize += player.putIn(amount);
			largestBet = Math.max(largestBet, player.getBet());
		}
	}

	private void raiseBy(PlayerId playerId, long amount) {
		LivePlayerState player = getLivePlayer(playerId);
		if (player != null) {
			// The amount is added on top of the largest bet. Example: with a largest bet of 100
			// and a player's bet of 40, a raise by 200 puts in 260, for a bet of 300.
			putIn(playerId, largestBet + amount - player.getBet());
			nbRaises++;
		}
		// Called even for an unknown player, so the turn still ends if that id was the one to act.
		endTurn(playerId);
	}

	private void endTurn(PlayerId playerId) {
		// Only the player to act ends the turn; an action by anyone else leaves nextToAct and the
		// bounds alone.
		if (playerId != null && playerId.equals(nextToAct)) {
			noTurn();
		}
	}

	private void noTurn() {
		nextToAct = null;
		lowerRaiseBound = 0;
		upperRaiseBound = 0;
	}

	private void collectBets() {
		// Ends a betting round: all bets join the earlier pot, and the next round starts from a
		// largest bet of 0.
		previousRoundsPotSize += roundPotSize;
		roundPotSize = 0;
		largestBet = 0;
		nbRaises = 0;
		for (Enumeration e = players.elements(); e.hasMoreElements();) {
			((LivePlayerState) e.nextElement()).onNewRound(true);
		}
	}

	public void onJoinTable(JoinTableEvent joinTableEvent) {
	}

	public void onSitIn(SitInEvent sitInEvent) {
		SeatedPlayer player = sitInEvent.getPlayer();
		// Replaces any state held for the same player.
		players.put(player.getId(), new LivePlayerState(player));
	}

	public void onSitOut(SitOutEvent sitOutEvent) {
		players.remove(sitOutEvent.getPlayerId());
		endTurn(sitOutEvent.getPlayerId());
	}

	public void onLeaveTable(LeaveTableEvent leaveTableEvent) {
		// A leave without a player id changes nothing.
		if (leaveTableEvent.getPlayerId() != null) {
			players.remove(leaveTableEvent.getPlayerId());
			endTurn(leaveTableEvent.getPlayerId());
		}
	}

	public void onConfigChange(ConfigChangeEvent configChangeEvent) {
		if (configChangeEvent.getTableConfiguration() != null) {
			// A null configuration keeps the current one.
			tableConfiguration = configChangeEvent.getTableConfiguration();
		}
	}

	public void onNewDeal(NewDealEvent newDealEvent) {
		dealerSeat = newDealEvent.getDealerSeat();
		// Everything kept per hand starts over here, including the turn and the raise bounds.
		previousRoundsPotSize = 0;
		roundPotSize = 0;
		largestBet = 0;
		nbRaises = 0;
		smallBlind = null;
		bigBlind = null;
		communityCards = CardSet.noneOf();
		noTurn();
		for (Enumeration e = players.elements(); e.hasMoreElements();) {
			((LivePlayerState) e.nextElement()).onNewDeal();
		}
	}

	/**
	 * The first blind of a deal is the small one, the next the big one.
	 */
	public void onBlind(BlindEvent blindEvent) {
		// Example: blinds of 5 then 10 make the first poster the small blind and the second the
		// big blind; a third blind in the same deal would replace the big blind.
		if (smallBlind == null) {
			smallBlind = blindEvent.getPlayerId();
		} else {
			bigBlind = blindEvent.getPlayerId();
		}
		// Blinds count as bets, so they go into the round pot and set the largest bet.
		putIn(blindEvent.getPlayerId(), blindEvent.getAmount());
	}

	public void onNextPlayer(NextPlayerEvent nextPlayerEvent) {
		nextToAct = nextPlayerEvent.getPlayerId();
		lowerRaiseBound = nextPlayerEvent.getMinRaise();
		upperRaiseBound = nextPlayerEvent.getMaxRaise();
	}

	public void onBet(BetEvent betEvent) {
		raiseBy(betEvent.getPlayerId(), betEvent.getAmount());
	}

	public void onRaise(RaiseEvent raiseEvent) {
		raiseBy(raiseEvent.getPlayerId(), raiseEvent.getAmount());
	}

	public void onCall(CallEvent callEvent) {
		LivePlayerState player = getLivePlayer(callEvent.getPlayerId());
		if (player != null) {
			// Example: with a largest bet of 100 and a player's bet of 30, 70 is put in.
			putIn(callEvent.getPlayerId(), largestBet - player.getBet());
		}
		endTurn(callEvent.getPlayerId());
	}

	/**
	 * An all-in above the largest bet counts as a raise.
	 */
	public void onAllIn(AllInEvent allInEvent) {
		long previousLargestBet = largestBet;
		putIn(allInEvent.getPlayerId(), allInEvent.getMovedAmount());
		// Example: with a largest bet of 100, an all-in that takes a bet from 0 to 150 raises it
		// and counts; one that takes it to 60 does not.
		if (largestBet > previousLargestBet) {
			nbRaises++;
		}
		endTurn(allInEvent.getPlayerId());
	}

	public void onCheck(CheckEvent checkEvent) {
		LivePlayerState player = getLivePlayer(checkEvent.getPlayerId());
		if (player != null) {
			player.check();
		}
		endTurn(checkEvent.getPlayerId());
	}

	public void onFold(FoldEvent foldEvent) {
		LivePlayerState player = getLivePlayer(foldEvent.getPlayerId());
		if (player != null) {
			player.fold();
		}
		endTurn(foldEvent.getPlayerId());
	}

	/**
	 * The pre-flop keeps the blinds as bets; every later round collects the bets first.
	 */
	public void onNewRound(NewRoundEvent newRoundEvent) {
		round = newRoundEvent.getRound();
		noTurn();
		// On the pre-flop no bets are collected, so the blinds stay as the players' bets and in
		// the round pot.
		if (round == Round.PREFLOP) {
			for (Enumeration e = players.elements(); e.hasMoreElements();) {
				((LivePlayerState) e.nextElement()).onNewRound(false);
			}
		} else {
			collectBets();
		}
	}

	public void onNewCommunityCards(NewCommunityCardsEvent newCommunityCardsEvent) {
		// A new set is built and swapped in, so a set already returned by getCommunityCards is not
		// changed.
		CardSet cards = CardSet.copyOf(communityCards);
		// A null card list adds nothing.
		if (newCommunityCardsEvent.getCommunityCards() != null) {
			cards.addAll(newCommunityCardsEvent.getCommunityCards());
		}
		communityCards = cards;
	}

	public void onShowHand(ShowHandEvent showHandEvent) {
		LivePlayerState player = getLivePlayer(showHandEvent.getShowdownPlayer().getPlayerId());
		if (player != null) {
			player.setCards(showHandEvent.getShowdownPlayer().getHandCards());
		}
	}

	/**
	 * The winners take their gains from the pot, which is then empty, and the hand ends.
	 */
	public void onWinner(WinnerEvent winnerEvent) {
		for (Iterator i = winnerEvent.getWinners().iterator(); i.hasNext();) {
			Winner winner = (Winner) i.next();
			LivePlayerState player = getLivePlayer(winner.getPlayerId());
			if (player != null) {
				player.win(winner.getGainedAmount());
			}
		}
		// Collecting first sets bets, round pot and largest bet to zero; then the earlier pot is
		// zeroed too, so the pot reads 0 after the win.
		collectBets();
		previousRoundsPotSize = 0;
		noTurn();
		round = Round.WAITING;
	}

	public void onJoinSucceeded(RemoteHoldemTableContext tableContext) {
	}

	public void onChatMessage(ChatMessageEvent chatMessageEvent) {
	}

	public void onNewPocketCards(NewPocketCardsEvent newPocketCardsEvent) {
		// Pocket cards always go to the local player, the only one the player events here are
		// about.
		LivePlayerState player = getLivePlayer(localPlayerId);
		if (player != null) {
			player.dealCards(newPocketCardsEvent.getPocketCards());
		}
	}

	public void onPlayerBroke(PlayerBrokeEvent playerBrokeEvent) {
	}

	public synchronized TableConfiguration getTableConfiguration() {
		return tableConfiguration;
	}

	public synchronized ImmutableFastMap getSeatMap() {
		// Re-keys the players by seat under the lock. The map holds the live player states, so
		// their values keep changing after it is returned.
		Hashtable seats = new Hashtable();
		for (Enumeration e = players.elements(); e.hasMoreElements();) {
			LivePlayerState player = (LivePlayerState) e.nextElement();
			seats.put(player.getSeatId(), player);
		}
		return new ImmutableFastMap(seats);
	}

	public synchronized SeatId getDealerSeat() {
		return dealerSeat;
	}

	public synchronized PlayerId getNextToAct() {
		return nextToAct;
	}

	public synchronized long getPreviousRoundsPotSize() {
		return previousRoundsPotSize;
	}

	public synchronized long getRoundPotSize() {
		return roundPotSize;
	}

	public synchronized long getLargestBet() {
		return largestBet;
	}

	public synchronized Round getRound() {
		return round;
	}

	public synchronized CardSet getCommunityCards() {
		return communityCards;
	}

	public synchronized HoldemTableTreeEvent getLastEvent() {
		return lastEvent;
	}

	public synchronized int getNbRaises() {
		return nbRaises;
	}

	public synchronized PlayerId getBigBlind() {
		return bigBlind;
	}

	public synchronized PlayerId getSmallBlind() {
		return smallBlind;
	}

	/**
	 * Not synchronized: it reads the Hashtable, whose own methods are synchronized, and returns
	 * the live player state.
	 */
	public PlayerState getPlayer(PlayerId playerId) {
		return getLivePlayer(playerId);
	}

	public synchronized long getUpperRaiseBound() {
		return upperRaiseBound;
	}

	public synchronized long getLowerRaiseBound() {
		return lowerRaiseBound;
	}
}

/*
 * Feeds hold'em table events one at a time into LiveGameState and copies the result into
 * CachingGameState after each one, then reads bets, pots, call values and stacks from the copy.
 * Setup deals a hand where B posts 5 and C posts 10, leaving C with 15 behind. Each test continues
 * that hand with further events and checks the copied state.
 */
package org.evbelor.client.common.gamestate;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;

import com.elvefen.pokr.common.model.game.CachingGameState;

import j2me.util.ArrayList;

import org.evbelor.common.api.lobby.holdemtable.event.AllInEvent;
import org.evbelor.common.api.lobby.holdemtable.event.BlindEvent;
import org.evbelor.common.api.lobby.holdemtable.event.CallEvent;
import org.evbelor.common.api.lobby.holdemtable.event.CheckEvent;
import org.evbelor.common.api.lobby.holdemtable.event.HoldemTableTreeEvent;
import org.evbelor.common.api.lobby.holdemtable.event.NewDealEvent;
import org.evbelor.common.api.lobby.holdemtable.event.NewRoundEvent;
import org.evbelor.common.api.lobby.holdemtable.event.NextPlayerEvent;
import org.evbelor.common.api.lobby.holdemtable.event.RaiseEvent;
import org.evbelor.common.api.lobby.holdemtable.event.WinnerEvent;
import org.evbelor.common.elements.player.Player;
import org.evbelor.common.elements.player.PlayerId;
import org.evbelor.common.elements.player.SeatedPlayer;
import org.evbelor.common.elements.player.Winner;
import org.evbelor.common.elements.table.DetailedHoldemTable;
import org.evbelor.common.elements.table.Round;
import org.evbelor.common.elements.table.SeatId;
import org.evbelor.common.elements.table.TableConfiguration;
import org.evbelor.common.elements.table.TableId;
import org.junit.Before;
import org.junit.Test;

/**
 * A hand at a 5/10 table with A (seat 0, dealer), B (small blind) and C (big blind), read through
 * CachingGameState as the table model reads it.
 */
public class LiveGameStateTest {

	/**
	 * Every event in the hand refers to this table id.
	 */
	private static final TableId TABLE = new TableId(7);
	private static final PlayerId A = new PlayerId(1), B = new PlayerId(2), C = new PlayerId(3);

	/**
	 * Takes the raw events.
	 */
	private LiveGameState live;
	/**
	 * The copy the assertions read; it is updated after every event.
	 */
	private CachingGameState state;

	@Before
	public void dealAndPostBlinds() {
		ArrayList players = new ArrayList();
		players.add(seated(A, 0, 1000));
		players.add(seated(B, 1, 1000));
		// C's 25 chips leave 15 behind once the big blind of 10 is posted.
		players.add(seated(C, 2, 25));
		live = new LiveGameState(A);
		live.reset(new DetailedHoldemTable(TABLE, "t", players, new TableConfiguration(10, TableConfiguration.SPEED_NORMAL, 9),
				new SeatId(2), Round.WAITING));
		state = new CachingGameState();
		apply(new NewDealEvent(TABLE, new SeatId(0)));
		apply(new BlindEvent(TABLE, B, 5));
		apply(new BlindEvent(TABLE, C, 10));
		apply(new NewRoundEvent(TABLE, Round.PREFLOP));
	}

	private static SeatedPlayer seated(PlayerId id, int seat, long chips) {
		return new SeatedPlayer(new Player(id, "p" + id, "0.png", chips, null), new SeatId(seat), "", false, null, 0);
	}

	/**
	 * Each event must reach LiveGameState first, so the copy sees the state after that event.
	 */
	private void apply(HoldemTableTreeEvent event) {
		live.apply(event);
		state.update(live);
	}

	@Test
	public void blindsStayAsBetsInPreflop() {
		assertEquals(B, state.getSmallBlind());
		assertEquals(C, state.getBigBlind());
		// Preflop, the blinds stay as bets: largest bet 10, pot 15 = 5 + 10.
		assertEquals(10, state.getLargestBet());
		assertEquals(15, state.getGamePotSize());
		// Call value is the largest bet minus the player's own bet: A owes 10, B owes 10 - 5 = 5,
		// and C owes 0.
		assertEquals(10, state.getCallValue(A));
		assertEquals(5, state.getCallValue(B));
		assertEquals(0, state.getCallValue(C));
		// 995 = 1000 - 5 small blind.
		assertEquals(995, state.getPlayer(B).getStack());
	}

	@Test
	public void raiseSetsLargestBetAndActionEndsTheTurn() {
		apply(new NextPlayerEvent(TABLE, A, 10, 990));
		assertEquals(A, state.getNextToAct());
		// A raises by 20 over the 10 bet, which makes the largest bet 30.
		apply(new RaiseEvent(TABLE, A, 20));
		assertEquals(30, state.getLargestBet());
		assertEquals(1, state.getNbRaises());
		// B owes 30 - 5 = 25.
		assertEquals(25, state.getCallValue(B));
		// An action ends the turn, so no one is next to act and the raise bound is 0.
		assertNull(state.getNextToAct());
		assertEquals(0, state.getUpperRaiseBound());
	}

	@Test
	public void shortStackCallsAllInAndNewRoundCollectsBets() {
		apply(new RaiseEvent(TABLE, A, 20));
		// C has 15 left behind the big blind: the call is capped at the stack.
		assertEquals(15, state.getCallValue(C));
		apply(new AllInEvent(TABLE, C, 15));
		apply(new CallEvent(TABLE, B));
		// An all-in player is no longer actively playing.
		assertFalse(state.getPlayer(C).isActivelyPlaying());
		// 85 = A's 30 + C's 10 + 15 + B's 30.
		assertEquals(85, state.getGamePotSize());

		apply(new NewRoundEvent(TABLE, Round.FLOP));
		// A new round moves the collected bets into the previous rounds' pot and resets every bet
		// to 0.
		assertEquals(85, state.getPreviousRoundsPotSize());
		assertEquals(0, state.getRoundPotSize());
		assertEquals(0, state.getLargestBet());
		assertEquals(0, state.getPlayer(A).getBet());
		apply(new CheckEvent(TABLE, B));
		// After B checks with nothing bet, A has nothing to call.
		assertEquals(0, state.getCallValue(A));
	}

	@Test
	public void winnerTakesThePotAndTheHandEnds() {
		// A calls 10 and B calls the 5 it owes, so the pot holds 30.
		apply(new CallEvent(TABLE, A));
		apply(new CallEvent(TABLE, B));
		ArrayList winners = new ArrayList();
		winners.add(new Winner(A, 30, null));
		apply(new WinnerEvent(TABLE, winners));
		// 1020 = 1000 - 10 called + 30 won.
		assertEquals(1020, state.getPlayer(A).getStack());
		assertEquals(0, state.getGamePotSize());
		assertEquals(0, state.getPlayer(B).getBet());
		// When the winner is paid, the hand ends: pot and bets are cleared and the round goes back
		// to WAITING.
		assertSame(Round.WAITING, state.getRound());
	}
}

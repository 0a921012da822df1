// Stand-in for the poker server's hold'em table: seats, buy-in, dealing, blinds, turns, rounds,
// showdown, winners, idle sit-out, chat.
package server;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Random;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ScheduledFuture;
import java.util.concurrent.TimeUnit;

import org.evbelor.common.api.shared.exception.IllegalActionException;
import org.evbelor.common.api.shared.exception.NoChipsToJoinTableException;
import org.evbelor.common.api.shared.exception.NoVacantSeatsException;
import org.evbelor.common.elements.table.Round;
import org.evbelor.common.elements.table.TableConfiguration;

/**
 * One table's state machine. Every method that changes it runs under the table's lock; events go out
 * through the members (the joined sessions) in the order they happen.
 */
class HoldemTable {

	static final int FOLD = 0, CHECK_OR_CALL = 1, BET_OR_RAISE = 4;

	/** Repeated time-outs that make the server sit the player out. */
	private static final int IDLE_TIMEOUTS_TO_SIT_OUT = 2;

	/** Who gets this table's events: a joined session. */
	interface Member {
		Account account();

		void send(Object event);
	}

	/** A seated player and, during a hand, his part in it. */
	static class Seat {
		final int index;
		final Member member;
		final Account account;
		long stack, bet, invested;
		boolean inHand, folded, allIn, acted;
		int idle;
		int[] cards;

		Seat(int index, Member member, long stack) {
			this.index = index;
			this.member = member;
			this.account = member.account();
			this.stack = stack;
		}
	}

	final long id;
	final TableConfiguration config;
	final Seat[] seats;
	final List<Member> members = new ArrayList<Member>();
	private final ScheduledExecutorService timer;
	private final Random random = new Random();
	private final Events events;

	Round round = Round.WAITING;
	int dealer = -1;
	Seat toAct;
	long largestBet, minRaise;
	final List<Integer> board = new ArrayList<Integer>();
	private List<Seat> hand = new ArrayList<Seat>();
	private final int[] deck = new int[52];
	private int deckPos;
	private boolean dealScheduled;
	/** The next deal waits the table's delay for each winner of the last hand. */
	private int lastWinners;
	/** Counts turns, so a time-out knows whether the player it was set for has acted meanwhile. */
	private int turnNo;
	private ScheduledFuture<?> turnTimeout;

	HoldemTable(long id, TableConfiguration config, ScheduledExecutorService timer, Events events) {
		this.id = id;
		this.config = config;
		this.timer = timer;
		this.events = events;
		this.seats = new Seat[config.getSeatsCount()];
	}

	// ------------------------------------------------------------------ members and seats

	synchronized void join(Member member) {
		if (!members.contains(member)) members.add(member);
		toAll(events.joinTable(this, member.account()));
	}

	synchronized void leave(Member member) {
		members.remove(member);
		Seat seat = seatOf(member.account());
		if (seat != null) standUp(seat, false);
		toAll(events.leaveTable(this, member.account()));
	}

	/** seatIndex -1: any free seat; buyIn 0: the server's choice, 35 % of the chips within limits. */
	synchronized void sitIn(Member member, int seatIndex, long buyIn) throws IllegalActionException {
		Account account = member.account();
		if (!members.contains(member)) throw new IllegalActionException("Not joined to table " + id);
		if (seatOf(account) != null) throw new IllegalActionException("Already seated");
		if (seatIndex < 0) {
			for (int i = 0; i < seats.length && seatIndex < 0; i++)
				if (seats[i] == null) seatIndex = i;
			if (seatIndex < 0) throw new NoVacantSeatsException("No vacant seat at table " + id);
		} else if (seatIndex >= seats.length || seats[seatIndex] != null) {
			throw new NoVacantSeatsException("No vacant seat at table " + id);
		}
		synchronized (account) {
			if (buyIn == 0) buyIn = Math.min(account.chips, Math.max(config.getMinBuyIn(),
					Math.min(config.getMaxBuyIn(), Math.round(account.chips * TableConfiguration.OPTIMAL_CHIPS_PART_FOR_BUY_IN))));
			if (buyIn < config.getMinBuyIn() || buyIn > account.chips) throw new NoChipsToJoinTableException("Not enough chips to buy in");
			if (buyIn > config.getMaxBuyIn()) throw new IllegalActionException("Buy-in above " + config.getMaxBuyIn());
			account.chips -= buyIn;
		}
		Seat seat = new Seat(seatIndex, member, buyIn);
		seats[seatIndex] = seat;
		toAll(events.sitIn(this, seat));
		scheduleDeal();
	}

	synchronized int seatedCount() {
		int n = 0;
		for (Seat s : seats)
			if (s != null) n++;
		return n;
	}

	Seat seatOf(Account account) {
		for (Seat s : seats)
			if (s != null && s.account == account) return s;
		return null;
	}

	/** Leaves the seat: folds a running hand, returns the stack to the account and tells all. */
	private void standUp(Seat seat, boolean idle) {
		seats[seat.index] = null;
		boolean wasToAct = seat == toAct;
		if (seat.inHand && !seat.folded) {
			seat.folded = true;
			toAll(events.fold(this, seat));
		}
		synchronized (seat.account) {
			seat.account.chips += seat.stack;
		}
		seat.stack = 0;
		toAll(events.sitOut(this, seat, idle));
		if (seat.inHand && round != Round.WAITING && (wasToAct || live().size() < 2)) proceed(seat);
	}

	synchronized void chat(Member member, String text) throws IllegalActionException {
		Seat seat = seatOf(member.account());
		if (seat == null) throw new IllegalActionException("Not seated");
		toAll(events.chat(this, seat, text));
	}

	// ------------------------------------------------------------------ the hand

	private void scheduleDeal() {
		if (round != Round.WAITING || dealScheduled || playersWithChips() < 2) return;
		dealScheduled = true;
		long delay = config.getDelayPerWinner() * Math.max(1, lastWinners);
		timer.schedule(new Runnable() {
			public void run() {
				synchronized (HoldemTable.this) {
					dealScheduled = false;
					deal();
				}
			}
		}, delay, TimeUnit.MILLISECONDS);
	}

	private int playersWithChips() {
		int n = 0;
		for (Seat s : seats)
			if (s != null && s.stack > 0) n++;
		return n;
	}

	private void deal() {
		if (round != Round.WAITING || playersWithChips() < 2) return;
		dealer = nextSeatWithChips(dealer);
		hand = new ArrayList<Seat>();
		for (int i = 1; i <= seats.length; i++) {
			Seat s = seats[(dealer + i) % seats.length];
			if (s != null && s.stack > 0) hand.add(s);
		}
		for (Seat s : hand) {
			s.inHand = true;
			s.folded = s.allIn = s.acted = false;
			s.bet = s.invested = 0;
			s.cards = null;
		}
		for (int i = 0; i < 52; i++)
			deck[i] = i;
		for (int i = 51; i > 0; i--) {
			int j = random.nextInt(i + 1), t = deck[i];
			deck[i] = deck[j];
			deck[j] = t;
		}
		deckPos = 0;
		board.clear();
		round = Round.PREFLOP;
		largestBet = 0;
		minRaise = config.getBigBlind();
		toAll(events.newDeal(this));
		// heads-up the dealer posts the small blind, else the player after him
		Seat sb = hand.size() == 2 ? hand.get(1) : hand.get(0);
		Seat bb = after(sb);
		put(sb, Math.min(sb.stack, config.getSmallBlind()));
		toAll(events.blind(this, sb, sb.bet));
		put(bb, Math.min(bb.stack, config.getBigBlind()));
		toAll(events.blind(this, bb, bb.bet));
		largestBet = Math.max(sb.bet, bb.bet);
		for (Seat s : hand) {
			s.cards = new int[] {deck[deckPos++], deck[deckPos++]};
			s.member.send(events.pocketCards(this, s));
		}
		toAll(events.newRound(this));
		proceed(bb);
	}

	private int nextSeatWithChips(int from) {
		for (int i = 1; i <= seats.length; i++) {
			int k = (from + i + seats.length) % seats.length;
			if (seats[k] != null && seats[k].stack > 0) return k;
		}
		return -1;
	}

	/** Moves chips from the stack to the bet. */
	private void put(Seat s, long amount) {
		s.stack -= amount;
		s.bet += amount;
		s.invested += amount;
		if (s.stack == 0) s.allIn = true;
	}

	private Seat after(Seat s) {
		int i = hand.indexOf(s);
		return hand.get((i + 1) % hand.size());
	}

	private List<Seat> live() {
		List<Seat> result = new ArrayList<Seat>();
		for (Seat s : hand)
			if (!s.folded) result.add(s);
		return result;
	}

	/** The first player after the given one who still has to act in this betting round. */
	private Seat nextToAct(Seat last) {
		int i = hand.indexOf(last);
		for (int k = 1; k <= hand.size(); k++) {
			Seat s = hand.get((i + k) % hand.size());
			if (!s.folded && !s.allIn && (!s.acted || s.bet < largestBet)) return s;
		}
		return null;
	}

	long callValue(Seat s) {
		return Math.min(largestBet - s.bet, s.stack);
	}

	/** The smallest and the largest raise-by amount the player to act may choose (0 when he can't). */
	long lowerRaise(Seat s) {
		return Math.min(minRaise, upperRaise(s));
	}

	long upperRaise(Seat s) {
		return Math.max(0, s.stack - (largestBet - s.bet));
	}

	synchronized void act(Member member, int action, long amount) throws IllegalActionException {
		Seat seat = seatOf(member.account());
		if (seat == null || seat != toAct) throw new IllegalActionException("Not your turn");
		if (action == BET_OR_RAISE && (upperRaise(seat) == 0 || amount < lowerRaise(seat) || amount > upperRaise(seat)))
			throw new IllegalActionException("Raise must be within " + lowerRaise(seat) + ".." + upperRaise(seat));
		seat.idle = 0;
		apply(seat, action, amount);
	}

	private void apply(Seat seat, int action, long amount) {
		cancelTimeout();
		seat.acted = true;
		if (action == FOLD) {
			seat.folded = true;
			toAll(events.fold(this, seat));
		} else if (action == CHECK_OR_CALL) {
			long call = callValue(seat);
			put(seat, call);
			if (call == 0) toAll(events.check(this, seat));
			else if (seat.allIn) toAll(events.allIn(this, seat, call));
			else toAll(events.call(this, seat));
		} else {
			long moved = largestBet - seat.bet + amount;
			boolean firstBet = largestBet == 0;
			put(seat, moved);
			largestBet = seat.bet;
			if (amount >= minRaise) minRaise = amount;
			for (Seat s : hand)
				if (s != seat) s.acted = false;
			if (seat.allIn) toAll(events.allIn(this, seat, moved));
			else if (firstBet) toAll(events.bet(this, seat, amount));
			else toAll(events.raise(this, seat, amount));
		}
		proceed(seat);
	}

	/** After an action: the next player, the next round, or the end of the hand. */
	private void proceed(Seat last) {
		toAct = null;
		if (live().size() == 1) {
			finish(false);
			return;
		}
		Seat next = nextToAct(last);
		while (next == null) {
			for (Seat s : hand) {
				s.bet = 0;
				s.acted = false;
			}
			largestBet = 0;
			minRaise = config.getBigBlind();
			if (round == Round.FINAL) {
				finish(true);
				return;
			}
			round = round.getNextRound();
			int n = round == Round.FLOP ? 3 : 1;
			List<Integer> cards = new ArrayList<Integer>();
			for (int i = 0; i < n; i++)
				cards.add(deck[deckPos++]);
			board.addAll(cards);
			toAll(events.newRound(this));
			toAll(events.communityCards(this, cards));
			int canAct = 0;
			for (Seat s : live())
				if (!s.allIn) canAct++;
			// with fewer than two players able to bet the board is dealt out without turns
			if (canAct >= 2) next = nextToAct(hand.get(hand.size() - 1));
		}
		toAct = next;
		toAll(events.nextPlayer(this, next));
		final int turn = ++turnNo;
		turnTimeout = timer.schedule(new Runnable() {
			public void run() {
				onTimeout(turn);
			}
		}, config.getTimeLimit(), TimeUnit.MILLISECONDS);
	}

	private void cancelTimeout() {
		turnNo++;
		if (turnTimeout != null) turnTimeout.cancel(false);
	}

	/** Acts for a player who let the time limit pass: check when free, else fold. */
	private synchronized void onTimeout(int turn) {
		if (turn != turnNo || toAct == null) return;
		Seat seat = toAct;
		seat.idle++;
		apply(seat, callValue(seat) == 0 ? CHECK_OR_CALL : FOLD, 0);
		if (seat.idle >= IDLE_TIMEOUTS_TO_SIT_OUT && seats[seat.index] == seat) standUp(seat, true);
	}

	/** Showdown (or the last player standing), winners, stats, broke players, the next deal. */
	private void finish(boolean showdown) {
		cancelTimeout();
		List<Seat> live = live();
		List<Seat> winners = new ArrayList<Seat>();
		List<Long> gains = new ArrayList<Long>();
		List<HandRank> ranks = new ArrayList<HandRank>();
		for (Seat s : live) {
			ranks.add(showdown ? HandRank.of(cardsOf(s)) : null);
			if (showdown) toAll(events.showHand(this, s, ranks.get(ranks.size() - 1)));
		}
		// pots by investment level: each level goes to the best live hand that paid into it
		List<Long> levels = new ArrayList<Long>();
		for (Seat s : live)
			if (!levels.contains(s.invested)) levels.add(s.invested);
		Collections.sort(levels);
		long previous = 0;
		for (int l = 0; l < levels.size(); l++) {
			long level = l == levels.size() - 1 ? Long.MAX_VALUE : levels.get(l);
			long pot = 0;
			for (Seat s : hand)
				pot += Math.min(s.invested, level) - Math.min(s.invested, previous);
			List<Seat> best = new ArrayList<Seat>();
			long bestScore = -1;
			for (int i = 0; i < live.size(); i++) {
				Seat s = live.get(i);
				if (s.invested < Math.min(level, levels.get(l))) continue;
				long score = showdown ? ranks.get(i).score : 0;
				if (score > bestScore) best.clear();
				if (score >= bestScore) {
					best.add(s);
					bestScore = score;
				}
			}
			for (int i = 0; i < best.size(); i++) {
				long share = pot / best.size() + (i == 0 ? pot % best.size() : 0);
				Seat w = best.get(i);
				int k = winners.indexOf(w);
				if (k < 0) {
					winners.add(w);
					gains.add(share);
				} else {
					gains.set(k, gains.get(k) + share);
				}
			}
			previous = level;
		}
		List<Object> winnerList = new ArrayList<Object>();
		for (int i = 0; i < winners.size(); i++) {
			Seat w = winners.get(i);
			w.stack += gains.get(i);
			winnerList.add(events.winner(w, gains.get(i), showdown ? ranks.get(live.indexOf(w)) : null));
		}
		round = Round.WAITING;
		largestBet = 0;
		toAll(events.winners(this, winnerList));
		for (Seat s : hand) {
			int w = winners.indexOf(s);
			synchronized (s.account) {
				s.account.handsPlayed++;
				if (w >= 0) {
					s.account.handsWon++;
					s.account.biggestWin = Math.max(s.account.biggestWin, gains.get(w) - s.invested);
				}
				int i = live.indexOf(s);
				if (showdown && i >= 0 && ranks.get(i).score > s.account.bestScore) {
					s.account.bestScore = ranks.get(i).score;
					s.account.bestHand = ranks.get(i).best;
				}
			}
			s.inHand = false;
		}
		lastWinners = winners.size();
		for (Seat s : seats)
			if (s != null && s.stack == 0) {
				s.member.send(events.playerBroke(this, s));
				standUp(s, false);
			}
		scheduleDeal();
	}

	private int[] cardsOf(Seat s) {
		int[] all = new int[2 + board.size()];
		all[0] = s.cards[0];
		all[1] = s.cards[1];
		for (int i = 0; i < board.size(); i++)
			all[2 + i] = board.get(i);
		return all;
	}

	synchronized long potSize() {
		long pot = 0;
		for (Seat s : hand)
			pot += s.invested;
		return round == Round.WAITING ? 0 : pot;
	}

	void toAll(Object event) {
		for (Member m : new ArrayList<Member>(members))
			m.send(event);
	}
}

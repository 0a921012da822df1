// Stand-in for the poker server's side of the protocol objects: builds the project's own
// org.evbelor events and elements from the stand-in's state, so they go over the wire in the
// project's XML formats.
package server;

import j2me.util.ArrayList;

import java.util.List;

import org.evbelor.common.api.lobby.holdemtable.event.AllInEvent;
import org.evbelor.common.api.lobby.holdemtable.event.BetEvent;
import org.evbelor.common.api.lobby.holdemtable.event.BlindEvent;
import org.evbelor.common.api.lobby.holdemtable.event.CallEvent;
import org.evbelor.common.api.lobby.holdemtable.event.ChatMessageEvent;
import org.evbelor.common.api.lobby.holdemtable.event.CheckEvent;
import org.evbelor.common.api.lobby.holdemtable.event.FoldEvent;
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
import org.evbelor.common.elements.cards.Card;
import org.evbelor.common.elements.cards.CardSet;
import org.evbelor.common.elements.player.Player;
import org.evbelor.common.elements.player.PlayerId;
import org.evbelor.common.elements.player.PlayerStats;
import org.evbelor.common.elements.player.SeatedPlayer;
import org.evbelor.common.elements.player.ShowdownPlayer;
import org.evbelor.common.elements.player.Winner;
import org.evbelor.common.elements.table.DetailedHoldemTable;
import org.evbelor.common.elements.table.SeatId;
import org.evbelor.common.elements.table.TableId;

class Events {

	/** Hands a level takes; experience counts hands played within the level. */
	private static final int HANDS_PER_LEVEL = 50;
	private static final String[] LEVEL_RANKS = {"Novice", "Amateur", "Regular", "Shark"};

	private final PokerServer server;

	Events(PokerServer server) {
		this.server = server;
	}

	// ------------------------------------------------------------------ elements

	static CardSet cards(int... cards) {
		CardSet set = CardSet.noneOf();
		for (int c : cards)
			set.add(Card.get(c / 4, c % 4));
		return set;
	}

	static PlayerId id(Account a) {
		return new PlayerId(a.id);
	}

	Player player(Account a) {
		synchronized (a) {
			int level = 1 + a.handsPlayed / HANDS_PER_LEVEL;
			PlayerStats stats = new PlayerStats(level, LEVEL_RANKS[Math.min(level - 1, LEVEL_RANKS.length - 1)],
					a.handsPlayed % HANDS_PER_LEVEL, HANDS_PER_LEVEL, a.handsWon, a.handsPlayed, a.biggestWin,
					a.bestHand == null ? CardSet.noneOf() : cards(a.bestHand));
			return new Player(id(a), a.displayName, a.avatarUrl, a.chips, stats);
		}
	}

	/** Chips are the stack at the table besides the round's bet; the cards only go to their owner. */
	SeatedPlayer seated(HoldemTable.Seat s, boolean own) {
		Player p = player(s.account);
		Player atTable = new Player(p.getId(), p.getDisplayName(), p.getAvatarUrl(), s.stack, p.getStats());
		boolean hasCards = s.inHand && !s.folded && s.cards != null;
		return new SeatedPlayer(atTable, new SeatId(s.index), "#" + server.chipsRank(s.account), hasCards,
				hasCards && own ? cards(s.cards) : null, s.inHand ? s.bet : 0);
	}

	/** The table as the given member sees it. */
	DetailedHoldemTable table(HoldemTable t, Account viewer) {
		synchronized (t) {
			ArrayList players = new ArrayList();
			for (HoldemTable.Seat s : t.seats)
				if (s != null) players.add(seated(s, s.account == viewer));
			ArrayList board = new ArrayList();
			for (int c : t.board)
				board.add(Card.get(c / 4, c % 4));
			HoldemTable.Seat next = t.toAct;
			return new DetailedHoldemTable(new TableId(t.id), "Table " + t.id, players, t.config, t.potSize(),
					t.dealer < 0 ? null : new SeatId(t.dealer), board, t.round, next == null ? null : id(next.account),
					next == null ? 0 : t.lowerRaise(next), next == null ? 0 : t.upperRaise(next), t.largestBet);
		}
	}

	// ------------------------------------------------------------------ events

	private static TableId tid(HoldemTable t) {
		return new TableId(t.id);
	}

	private static PlayerId pid(HoldemTable.Seat s) {
		return id(s.account);
	}

	Object joinTable(HoldemTable t, Account a) {
		return new JoinTableEvent(tid(t), id(a));
	}

	Object leaveTable(HoldemTable t, Account a) {
		return new LeaveTableEvent(tid(t), id(a));
	}

	Object sitIn(HoldemTable t, HoldemTable.Seat s) {
		return new SitInEvent(tid(t), seated(s, false));
	}

	Object sitOut(HoldemTable t, HoldemTable.Seat s, boolean idle) {
		return new SitOutEvent(tid(t), pid(s), idle);
	}

	Object newDeal(HoldemTable t) {
		return new NewDealEvent(tid(t), new SeatId(t.dealer));
	}

	Object blind(HoldemTable t, HoldemTable.Seat s, long amount) {
		return new BlindEvent(tid(t), pid(s), amount);
	}

	Object pocketCards(HoldemTable t, HoldemTable.Seat s) {
		return new NewPocketCardsEvent(tid(t), cards(s.cards));
	}

	Object newRound(HoldemTable t) {
		return new NewRoundEvent(tid(t), t.round);
	}

	Object communityCards(HoldemTable t, List<Integer> cards) {
		CardSet set = CardSet.noneOf();
		for (int c : cards)
			set.add(Card.get(c / 4, c % 4));
		return new NewCommunityCardsEvent(tid(t), set);
	}

	Object nextPlayer(HoldemTable t, HoldemTable.Seat s) {
		return new NextPlayerEvent(tid(t), pid(s), t.lowerRaise(s), t.upperRaise(s));
	}

	Object fold(HoldemTable t, HoldemTable.Seat s) {
		return new FoldEvent(tid(t), pid(s));
	}

	Object check(HoldemTable t, HoldemTable.Seat s) {
		return new CheckEvent(tid(t), pid(s));
	}

	Object call(HoldemTable t, HoldemTable.Seat s) {
		return new CallEvent(tid(t), pid(s));
	}

	Object bet(HoldemTable t, HoldemTable.Seat s, long amount) {
		return new BetEvent(tid(t), pid(s), amount);
	}

	Object raise(HoldemTable t, HoldemTable.Seat s, long amount) {
		return new RaiseEvent(tid(t), pid(s), amount);
	}

	Object allIn(HoldemTable t, HoldemTable.Seat s, long moved) {
		return new AllInEvent(tid(t), pid(s), moved);
	}

	Object showHand(HoldemTable t, HoldemTable.Seat s, HandRank rank) {
		return new ShowHandEvent(tid(t), new ShowdownPlayer(pid(s), cards(s.cards), rank.code()));
	}

	Object winner(HoldemTable.Seat s, long gained, HandRank rank) {
		return new Winner(pid(s), gained, rank == null ? null : cards(rank.best));
	}

	Object winners(HoldemTable t, List<Object> winners) {
		ArrayList list = new ArrayList();
		list.addAll(winners);
		return new WinnerEvent(tid(t), list);
	}

	Object playerBroke(HoldemTable t, HoldemTable.Seat s) {
		return new PlayerBrokeEvent(tid(t), player(s.account));
	}

	Object chat(HoldemTable t, HoldemTable.Seat s, String text) {
		return new ChatMessageEvent(tid(t), pid(s), text);
	}
}

/*
 * Wraps a remote table context and keeps a LiveGameState in step with the table's events. The
 * lobby builds it, registers its EventsListener with the server and then calls onJoined, which
 * stores the remote context and resets the state from the initial table; every other method that
 * uses remoteContext needs that call first. Server events, table and player ones alike, all go
 * through deliver, which applies them to the state under the state's lock before handing them on.
 * actualize replaces the state with a fresh snapshot and records its place, which deliver uses to
 * skip events the snapshot already holds.
 */
package org.evbelor.client.common;

import org.evbelor.client.common.gamestate.GameState;
import org.evbelor.client.common.gamestate.LiveGameState;
import org.evbelor.client.xml.common.XmlActionSerializer;
import org.evbelor.common.api.lobby.holdemtable.context.RemoteHoldemTableContext;
import org.evbelor.common.api.lobby.holdemtable.event.AllInEvent;
import org.evbelor.common.api.lobby.holdemtable.event.BetEvent;
import org.evbelor.common.api.lobby.holdemtable.event.BlindEvent;
import org.evbelor.common.api.lobby.holdemtable.event.CallEvent;
import org.evbelor.common.api.lobby.holdemtable.event.ChatMessageEvent;
import org.evbelor.common.api.lobby.holdemtable.event.CheckEvent;
import org.evbelor.common.api.lobby.holdemtable.event.ConfigChangeEvent;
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
import org.evbelor.common.api.lobby.holdemtable.event.HoldemTableTreeEvent;
import org.evbelor.common.api.lobby.holdemtable.holdemplayer.context.RemoteHoldemPlayerContext;
import org.evbelor.common.api.lobby.holdemtable.holdemplayer.event.HoldemPlayerEvent;
import org.evbelor.common.api.lobby.holdemtable.holdemplayer.event.NewPocketCardsEvent;
import org.evbelor.common.api.lobby.holdemtable.holdemplayer.event.PlayerBrokeEvent;
import org.evbelor.common.api.lobby.holdemtable.holdemplayer.listener.HoldemPlayerListener;
import org.evbelor.common.api.lobby.holdemtable.listener.HoldemTableListener;
import org.evbelor.common.api.lobby.listener.LobbyListener;
import org.evbelor.common.api.shared.exception.IllegalActionException;
import org.evbelor.common.elements.player.PlayerId;
import org.evbelor.common.elements.table.DetailedHoldemTable;
import org.evbelor.common.elements.table.SeatId;
import org.evbelor.common.elements.table.TableId;
import org.evbelor.common.rmi.RemoteException;

/**
 * A joined table with its live game state. Each of the table's events is applied to the state
 * before the listeners get it, unless it came in before the snapshot the state last started over
 * from, which then holds it already.
 */
public class SmartHoldemTableContext implements RemoteHoldemTableContext {

	/**
	 * Also the lock for deliver and actualize. LiveGameState's synchronized methods lock the same
	 * object, so applying an event, resetting and reading the state all exclude one another.
	 */
	private final LiveGameState gameState;
	private final HoldemTableListener tableListener;
	private final LobbyListener lobbyListener;
	/**
	 * One object serves as both table and player listener, so events for the seated player pass
	 * through deliver like table events.
	 */
	private final EventsListener eventsListener = new EventsListener();
	/**
	 * Null until onJoined; getTableID, getInitialHoldemTable, actualize, leaveTable and both sitIn
	 * methods dereference it.
	 */
	private RemoteHoldemTableContext remoteContext;
	/** Where the snapshot that actualize last took came in (see XmlActionSerializer). */
	private long snapshotPlace;
	/**
	 * Null until sitIn; player events arriving while it is null still change the game state but
	 * reach no listener.
	 */
	private HoldemPlayerListener playerListener;
	private RemoteHoldemPlayerContext playerContext;

	/**
	 * @param lobbyListener
	 *            decides which events are not delivered; may be null
	 */
	SmartHoldemTableContext(PlayerId localPlayerId,
			HoldemTableListener tableListener, LobbyListener lobbyListener) {
		this.gameState = new LiveGameState(localPlayerId);
		this.tableListener = tableListener;
		this.lobbyListener = lobbyListener;
	}

	/**
	 * The listener to register with the server for this table's events.
	 */
	HoldemTableListener getEventsListener() {
		return eventsListener;
	}

	void onJoined(RemoteHoldemTableContext remoteContext) {
		this.remoteContext = remoteContext;
		// snapshotPlace is not touched here, so it keeps its value, which is 0 before any
		// actualize.
		gameState.reset(remoteContext.getInitialHoldemTable());
	}

	public TableId getTableID() {
		return remoteContext.getTableID();
	}

	public DetailedHoldemTable getInitialHoldemTable() {
		return remoteContext.getInitialHoldemTable();
	}

	/**
	 * The game state starts over from the fresh table, at the answer's place among the table's
	 * events.
	 */
	public DetailedHoldemTable actualize() throws RemoteException, IllegalActionException {
		// The remote call runs outside the lock, so deliver keeps applying events to the old state
		// meanwhile; reset then replaces all of it.
		DetailedHoldemTable table = remoteContext.actualize();
		// Reset and the new place are set under one lock, so deliver never compares an event
		// against the old place while the new state is in place, or the reverse.
		synchronized (gameState) {
			gameState.reset(table);
			// Example: if the answer's place is 120, a later event with place 118 is skipped as
			// already in the snapshot, and one with place 120 is applied.
			snapshotPlace = XmlActionSerializer.getLastAnswerPlace();
		}
		return table;
	}

	public void leaveTable(boolean beSilent) throws RemoteException, IllegalActionException {
		// Cleared before the remote call, so getHoldemPlayerContext reports no seat even if
		// leaving throws.
		playerContext = null;
		remoteContext.leaveTable(beSilent);
	}

	public RemoteHoldemPlayerContext sitIn(SeatId seatId, long buyIn, HoldemPlayerListener listener)
			throws RemoteException, IllegalActionException {
		playerListener = listener;
		// The server gets eventsListener, not the caller's listener, so player events pass through
		// deliver. The caller's listener is stored first, so events arriving during the call can
		// be dispatched to it.
		playerContext = remoteContext.sitIn(seatId, buyIn, eventsListener);
		return playerContext;
	}

	public RemoteHoldemPlayerContext sitIn(long buyIn, HoldemPlayerListener listener)
			throws RemoteException, IllegalActionException {
		playerListener = listener;
		playerContext = remoteContext.sitIn(buyIn, eventsListener);
		return playerContext;
	}

	/**
	 * @return the live state, which already holds the event being delivered
	 */
	public GameState getGameState() {
		// The live object, not a copy: it changes as later events are applied.
		return gameState;
	}

	/**
	 * @return the local player's context, or null when not seated
	 */
	public RemoteHoldemPlayerContext getHoldemPlayerContext() {
		return playerContext;
	}

	private void deliver(HoldemTableTreeEvent event) {
		synchronized (gameState) {
			// An event that came in before the snapshot is in it already.
			boolean isInSnapshot = event.getPlace() < snapshotPlace;
			// Skipped events still go on to the filter and the listeners below; only the state
			// leaves them out.
			if (!isInSnapshot) {
				gameState.apply(event);
			}
		}
		// Filtering comes after applying, so an ignored event still changes the state; a null
		// lobbyListener filters nothing.
		if (lobbyListener != null && lobbyListener.shouldBeIgnored(event)) {
			return;
		}
		// Player events go only to playerListener and are dropped when no one has sat in through
		// sitIn; all others go to tableListener.
		if (event instanceof HoldemPlayerEvent) {
			if (playerListener != null) {
				event.dispatch(playerListener);
			}
		} else {
			// Called after the lock is released, so a slow listener does not block actualize or
			// readers of the state.
			event.dispatch(tableListener);
		}
	}

	/**
	 * Takes the table's events from the server.
	 */
	private final class EventsListener implements HoldemTableListener, HoldemPlayerListener {

		/**
		 * Every handler below forwards its event to deliver unchanged; the event's type decides
		 * the route there.
		 */
		public void onJoinTable(JoinTableEvent joinTableEvent) {
			deliver(joinTableEvent);
		}

		public void onSitIn(SitInEvent sitInEvent) {
			deliver(sitInEvent);
		}

		public void onNewDeal(NewDealEvent newDealEvent) {
			deliver(newDealEvent);
		}

		public void onNewRound(NewRoundEvent newRoundEvent) {
			deliver(newRoundEvent);
		}

		public void onBlind(BlindEvent blindEvent) {
			deliver(blindEvent);
		}

		public void onNextPlayer(NextPlayerEvent nextPlayerEvent) {
			deliver(nextPlayerEvent);
		}

		public void onBet(BetEvent betEvent) {
			deliver(betEvent);
		}

		public void onAllIn(AllInEvent allInEvent) {
			deliver(allInEvent);
		}

		public void onCall(CallEvent callEvent) {
			deliver(callEvent);
		}

		public void onRaise(RaiseEvent raiseEvent) {
			deliver(raiseEvent);
		}

		public void onCheck(CheckEvent checkEvent) {
			deliver(checkEvent);
		}

		public void onFold(FoldEvent foldEvent) {
			deliver(foldEvent);
		}

		public void onNewCommunityCards(NewCommunityCardsEvent newCommunityCardsEvent) {
			deliver(newCommunityCardsEvent);
		}

		public void onShowHand(ShowHandEvent showHandEvent) {
			deliver(showHandEvent);
		}

		public void onWinner(WinnerEvent winnerEvent) {
			deliver(winnerEvent);
		}

		public void onSitOut(SitOutEvent sitOutEvent) {
			deliver(sitOutEvent);
		}

		public void onLeaveTable(LeaveTableEvent leaveTableEvent) {
			deliver(leaveTableEvent);
		}

		public void onConfigChange(ConfigChangeEvent configChangeEvent) {
			deliver(configChangeEvent);
		}

		public void onChatMessage(ChatMessageEvent chatMessageEvent) {
			deliver(chatMessageEvent);
		}

		public void onNewPocketCards(NewPocketCardsEvent newPocketCardsEvent) {
			deliver(newPocketCardsEvent);
		}

		public void onPlayerBroke(PlayerBrokeEvent playerBrokeEvent) {
			deliver(playerBrokeEvent);
		}

		/**
		 * Not forwarded: SmartLobbyContext calls the caller's onJoinSucceeded itself after
		 * joining.
		 */
		public void onJoinSucceeded(RemoteHoldemTableContext tableContext) {
		}
	}
}

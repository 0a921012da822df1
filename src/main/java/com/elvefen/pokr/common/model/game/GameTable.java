/*
 * Client model of one joined hold'em table, sitting between the server's table context and the
 * view. Server data enters through join or actualize, which both go through updateData: it
 * refreshes the cached game state, the player states, the seats, the community cards, the dealer
 * seat and the action timer, then notifies the handler and the observer. User actions enter
 * through the do* methods, which queue work on the client's network executor. Their private
 * counterparts check validateAction and the canLocalPlayerAct gate, call the remote player
 * context, and report to the handler or the client. A null tableContext means the table is not
 * joined.
 */
package com.elvefen.pokr.common.model.game;

import com.elvefen.common.thread.SafeRunnable;
import com.elvefen.common.util.Log;
import com.elvefen.pokr.common.model.client.Client;

import j2me.util.List;

import org.evbelor.client.common.SmartHoldemTableContext;
import org.evbelor.client.common.gamestate.GameState;
import org.evbelor.client.common.playerstate.PlayerState;
import org.evbelor.common.api.lobby.holdemtable.event.HoldemTableTreeEvent;
import org.evbelor.common.api.lobby.holdemtable.event.NextPlayerEvent;
import org.evbelor.common.api.lobby.holdemtable.holdemplayer.context.RemoteHoldemPlayerContext;
import org.evbelor.common.api.lobby.holdemtable.holdemplayer.event.HoldemPlayerEvent;
import org.evbelor.common.api.lobby.holdemtable.listener.HoldemTableListener;
import org.evbelor.common.elements.cards.CardSet;
import org.evbelor.common.elements.player.Player;
import org.evbelor.common.elements.player.PlayerId;
import org.evbelor.common.elements.player.SeatedPlayer;
import org.evbelor.common.elements.table.DetailedHoldemTable;
import org.evbelor.common.elements.table.Round;
import org.evbelor.common.elements.table.SeatId;
import org.evbelor.common.elements.table.TableConfiguration;
import org.evbelor.common.elements.table.TableFilter;
import org.evbelor.common.elements.table.TableId;
import org.evbelor.common.rmi.RemoteException;

public class GameTable implements iGameTable {

	/**
	 * Passed as the buy-in when sitting in without choosing a seat.
	 */
	private static final long SERVER_CHOSEN_BUY_IN = 0;
	
	private TableSeats seats;
	private CommunityCards communityCards;
	private CachingGameState gameStateCache;
	private TableConfiguration configuration;
	private SmartHoldemTableContext tableContext;
	private iGameTableObserver observer;
	private Client client;
	private PlayerActionTimer playerActionTimer;
	private iGameTableHandler handler;
	private boolean isGameOver;
	private long gamePotSize;
	private boolean betRaised;
	private long lastLargestBet;
	/**
	 * Action gate: prepareToAct closes it when it accepts an action, and allowToAct reopens it
	 * after a state change, a next-player event or a failure.
	 */
	private boolean canLocalPlayerAct;
	private GameTableServerEventListener serverListener;
	private TableFilter playableFilter;
	private SeatId dealerSeatId;

	/**
	 * The observer starts as EMPTY_OBSERVER, and setObserver swaps null for it, so getObserver
	 * never returns null. The handler stays null until setHandler is called.
	 */
	public GameTable(Client client) {
		this.seats = new TableSeats(this);
		this.communityCards = new CommunityCards();
		this.gameStateCache = new CachingGameState();
		this.observer = iGameTableObserver.EMPTY_OBSERVER;
		this.playerActionTimer = new PlayerActionTimer();
		this.canLocalPlayerAct = true;
		this.client = client;
		this.serverListener = new GameTableServerEventListener(this, client);
	}

	/*
	 * -------------------------FOR SERVER ACCESS ----------------------
	 */
	void join(SmartHoldemTableContext tableContext) {
		// The context must be set before updateData runs, because updateGameStateCache reads
		// through it only when isJoined is true.
		this.tableContext = tableContext;
		updateData(tableContext.getInitialHoldemTable());
	}

	/**
	 * Order matters here. The cache is refreshed first so that isWaitingForAPlayerAction and the
	 * round check read the new state. updatePlayersState runs on the seats left from the previous
	 * update, before updateSeats rebuilds them. configuration is set before getTimeForPlayerAction
	 * reads it. After a refresh the timer gets a third of the client limit; for example, a limit
	 * of 30000 gives 10000.
	 */
	private void updateData(DetailedHoldemTable detailedTable) {
		updateGameStateCache();
		updatePlayersState();
		configuration = detailedTable.getTableConfiguration();
		updateSeats(detailedTable.getPlayers());
		communityCards.removeCards();
		communityCards.addCards(detailedTable.getCommunityCardsSet());
		dealerSeatId = detailedTable.getDealerSeat();
		playerActionTimer.stop();
		if (isWaitingForAPlayerAction()) {
			playerActionTimer.start(getTimeForPlayerAction() / 3);
		}
		// A WAITING round marks the game over, which makes getNextToAct return null and
		// isNextToAct return false.
		setGameOver(getGameState().getRound() == Round.WAITING);
		onGameStateChanged();
	}

	/**
	 * Every seat is vacated and then refilled from the server list, so players who are absent from
	 * the list lose their seat.
	 */
	private void updateSeats(List players){
		seats.becomeVacant();
		for (int i = 0; i < players.size(); i++) {
			seats.onSeatIn((SeatedPlayer) players.get(i));
		}
	}
	
	/**
	 * A next-player event restarts the timer with the full client limit, unlike the third used
	 * after a refresh. The action gate is reopened only when the local player is the one to act.
	 */
	public void onNextPlayer(NextPlayerEvent nextPlayerEvent) {
		playerActionTimer.start(getTimeForPlayerAction());
		getHandler().handleNextPlayer(nextPlayerEvent.getPlayerId());
		if (isNextToAct(getLocalPlayerId())) {
			allowToAct();
		}
	}

	/*
	 * -------------------------FOR NETWORK INVOCATION----------------------
	 */
	public void doLeave(final TableId tableToJoinAfterLeave,
			final boolean beSilent) {
		// Like every do* method, this only queues work on the client's network executor and
		// returns at once; the outcome arrives later through the handler or the client.
		client.submitNetworkTask(new SafeRunnable("GameTable.doLeave") {
			@Override
			public void safeRun() {
				leave(tableToJoinAfterLeave, beSilent);
			}
		});
	}
	
	private void leave(TableId tableToJoinAfterLeave, boolean beSilent) {
		// tableContext is cleared on success and on every failure, so isJoined is false afterwards
		// either way. Remote failures go to the client; other failures go to
		// handleLeaveTableFailed.
		try {
			Log.add("GameTable.leave(" + tableToJoinAfterLeave + "," + beSilent + ")");
			if (!isJoined()) {
				Log.add("No joined table to leave");
			} else {
				tableContext.leaveTable(beSilent);
				tableContext = null;
				handler.handleLeaveTableSucceeded(tableToJoinAfterLeave, beSilent);
			}
		} catch (RemoteException e) {
			tableContext = null;
			handleRemoteException(e);
		} catch (Exception e) {
			tableContext = null;
			handler.handleLeaveTableFailed(e);
		}
	}

	public void doSitIn(final SeatId seatId, final long buyIn) {
		// The occupied check runs on the calling thread, so a click on a taken seat submits no
		// network task.
		if (seats.isOccupied(seatId)) {
			return;
		}
		client.submitNetworkTask(new SafeRunnable("GameTable.doSitIn") {
			@Override
			public void safeRun() {
				sitIn(seatId, buyIn);
			}
		});
	}
	
	private void sitIn(SeatId seatId, long buyIn){
		Log.add("GameTable.sitIn(" + seatId + "," + buyIn + ")");
		if (!isJoined()) {
			Log.add("Tried to sitIn an unjoined table");
		}
		try {
			tableContext.sitIn(seatId, buyIn, serverListener);
			getHandler().handleSitInSucceeded();
		} catch (RemoteException e) {
			handleRemoteException(e);
		} catch (Exception e) {
			getHandler().handleSitInFailed(e);
		}
	}

	public void doSitInAnyWhere() {
		client.submitNetworkTask(new SafeRunnable("GameTable.doSitInAnyWhere") {
			@Override
			public void safeRun() {
				sitInAnyWhere();
			}
		});
	}

	
	private void sitInAnyWhere() {
		Log.add("GameTable.sitInAnyWhere()");
		if (!isJoined()) {
			Log.add("Tried to sitInAnyWhere an unjoined table");
		} else {
			try {
				// Sits in with the zero buy-in from getDefaultBuyIn and lets the server pick the
				// seat.
				tableContext.sitIn(getDefaultBuyIn(), serverListener);
				handler.handleSitInAnyWhereSucceeded();
			} catch (RemoteException e) {
				handleRemoteException(e);
			} catch (Exception e) {
				handler.handleSitInAnyWhereFailed(e);
			}
		}
	}

	
	public void doBetOrRaise(final long amount) {
		client.submitNetworkTask(new SafeRunnable("GameTable.doBetOrRaise") {
			@Override
			public void safeRun() {
				betOrRaise(amount);
			}
		});
	}
	
	private void betOrRaise(long amount) {
		Log.add("GameTable.betOrRaise(" + amount + ")");
		try {
			// prepareToAct validates the amount against the cached raise bounds and closes the
			// gate. If the call throws anything other than RemoteException, allowToAct reopens the
			// gate so the player can try again.
			if (prepareToAct(RAISE_ACTION, amount)) {
				getPlayerContext().betOrRaise(amount);
				getObserver().onRaise(null);
			}
		} catch (RemoteException e) {
			handleRemoteException(e);
		} catch (Exception e) {
			allowToAct();
			Log.add("GameTable.betOrRaise failed", e);
		}
	}

	public void doCheckOrCall() {
		client.submitNetworkTask(new SafeRunnable("GameTable.doCheckOrCall") {
			@Override
			public void safeRun() {
				checkOrCall();
			}
		});
	}
	
	private void checkOrCall() {
		Log.add("GameTable.checkOrCall()");
		try {
			// Check, call and fold pass zero as the amount, because validateAction checks amounts
			// only for RAISE_ACTION.
			if (prepareToAct(CHECK_CALL_ACTION, 0)) {
				getPlayerContext().checkOrCall();
			}
		} catch (RemoteException e) {
			handleRemoteException(e);
		} catch (Exception e) {
			allowToAct();
			Log.add("GameTable.checkOrCall failed", e);
		}
	}

	public void doFold() {
		client.submitNetworkTask(new SafeRunnable("GameTable.doFold") {
			@Override
			public void safeRun() {
				fold();
			}
		});
	}
	
	private void fold() {
		Log.add("GameTable.fold()");
		try {
			if (prepareToAct(FOLD_ACTION, 0)) {
				getPlayerContext().fold();
			}
		} catch (RemoteException e) {
			handleRemoteException(e);
		} catch (Exception e) {
			allowToAct();
			Log.add("GameTable.fold failed", e);
		}
	}
	
	public void doChatMessage(final String message) {
		client.submitNetworkTask(new SafeRunnable("GameTable.doChatMessage") {
			@Override
			public void safeRun() {
				chatMessage(message);
			}
		});
	}
	
	private void chatMessage(String message) {
		Log.add("GameTable.chatMessage()");
		try {
			getPlayerContext().chatMessage(message);
		} catch (RemoteException e) {
			handleRemoteException(e);
		} catch (Exception e) {
			Log.add("GameTable.chatMessage failed", e);

		}
	}
	
	public void doActualize() {
		client.submitNetworkTask(new SafeRunnable("GameTable.doActualize") {
			@Override
			public void safeRun() {
				actualize();
			}
		});
	}
	
	private void actualize(){
		Log.add("GameTable.actualize()");
		try {
			if (!isJoined()) {
				Log.add("Tried to actualize an unjoined table");
			} else {
				// Fetches the whole table again and runs the same refresh path as join; the
				// handler is told only after updateData returns.
				updateData(tableContext.actualize());
				handler.handleActualizeTableSucceeded();
			}
		} catch (RemoteException e) {
			handleRemoteException(e);
		} catch (Exception e) {
			handler.handleActualizeTableFailed(e);
		}
	}
	
	private void handleRemoteException(RemoteException e) {
		// The gate is reopened before the client handles the error, so the local player is not
		// left unable to act.
		allowToAct();
		client.handleRemoteException(e);
	}

	/*
	 * -------------------------FOR READ ONLY ACCESS FROM MULTIPLE
	 * THREADS----------------------
	 */
	@Override
	public GameState getGameState() {
		return gameStateCache;
	}

	@Override
	public PlayerId getLocalPlayerId() {
		return !client.isLoggedIn() ? PlayerId.NO_PLAYER_ID : client.getAccount().getPlayerId();
	}

	@Override
	public CommunityCards getCommunityCards() {
		return communityCards;
	}

	@Override
	public TableSeats getSeats() {
		return seats;
	}

	@Override
	public SeatId getDealerSeatId() {
		return dealerSeatId;
	}

	@Override
	public void setObserver(iGameTableObserver observerToSet) {
		observer = observerToSet;
		if (observer == null) {
			observer = iGameTableObserver.EMPTY_OBSERVER;
		}
	}

	@Override
	public boolean isGameOver() {
		return isGameOver;
	}
	
	/**
	 * After game over, this returns the pot captured at the last onPlayerAction; otherwise it
	 * returns the cached previous-rounds pot, which excludes the current round's bets.
	 */
	@Override
	public long getPotSize(){
		return isGameOver()? this.gamePotSize : getGameState().getPreviousRoundsPotSize();
	}

	@Override
	public boolean hasNextToAct() {
		return getNextToAct() != null;
	}
	
	/**
	 * Returns false when the game is over or when either id is null, so a stale next-to-act value
	 * from a finished hand never matches.
	 */
	@Override
	public boolean isNextToAct(PlayerId playerId) {
		boolean result = false;
		GameState gameState = getGameState();
		if (!isGameOver() && gameState != null && playerId != null) {
			PlayerId nextId = gameState.getNextToAct();
			if (nextId != null && nextId.equals(playerId)) {
				result = true;
			}
		}
		return result;
	}

	@Override
	public Seat getSeat(PlayerId playerId) {
		return getSeats().getSeat(playerId);
	}

	@Override
	public Seat getSeat(SeatId seatId) {
		return getSeats().getSeat(seatId);
	}
	
	@Override
	public boolean isLocalPlayer(PlayerId playerId) {
		return playerId != null && playerId.equals(getLocalPlayerId());
	}
	
	@Override
	public boolean isLocalPlayer(Player player) {
		return player != null && isLocalPlayer(player.getId());
	}

	/*
	 * -------------------------SPECIAL METHODS----------------------
	 */
	public boolean isJoined() {
		return tableContext != null;
	}

	/**
	 * Events arrive before a handler is set or while not joined are dropped. Player-level events
	 * are also dropped until the server has provided a player context, that is, until after
	 * sit-in.
	 */
	public boolean shouldBeIgnored(HoldemTableTreeEvent event) {
		return getHandler() == null
				|| !isJoined()
				|| 
				(event instanceof HoldemPlayerEvent && !hasPlayerContext());
	}

	public HoldemTableListener getHoldemTableListener() {
		return serverListener;
	}

	public iGameTableObserver getObserver() {
		return observer;
	}

	/*
	 * -------------------------GETTERS & SETTERS ONLY----------------------
	 */

	public void setHandler(iGameTableHandler handler) {
		this.handler = handler;
	}

	public void setDealerSeatId(SeatId dealerSeatId) {
		this.dealerSeatId = dealerSeatId;
	}

	private long getDefaultBuyIn() {
		return SERVER_CHOSEN_BUY_IN;
	}

	public boolean shouldSitInAnywhere() {
		return true;
	}

	/*
	 * -------------------------METHODS TO OFFER A TIMER INFOR TO THE VIEW----------------------
	 */
	public PlayerActionTimer getPlayerActionTimer() {
		return playerActionTimer;
	}
	public boolean isWaitingForAPlayerAction() {
		GameState gameState = getGameState();
		return gameState != null && gameState.getNextToAct() != null;
	}

	/**
	 * Returns -1 for anyone who is not next to act. player must be non-null, because its id is
	 * read before the check.
	 */
	@Override
	public float getActionTimePartLeft(Player player) {
		return isNextToAct(player.getId()) ? playerActionTimer.getPartLeft() : -1;
	}
	
	private long getTimeForPlayerAction() {
		return configuration.getClientTimeLimit();
	}

	void updateGameStateCache() {
		gameStateCache.update(getActualGameState());
	}
	
	private GameState getActualGameState() {
		return isJoined()? tableContext.getGameState() : null;
	}

	public void updatePlayersState() {
		//IMPORTANT: do not access tableContext directly
		for(int i=0; i<seats.getCount(); i++){
			seats.getSeat(i).updatePlayerState();
		}
	}
	
	public void setGameOver(boolean isGameOver) {
		this.isGameOver = isGameOver;
	}
	
	public iGameTableHandler getHandler() {
		return handler;
	}

	@Override
	public boolean isBetRaised() {
		return betRaised;
	}
	
	/**
	 * Stops the timer and stores the game pot, so getPotSize can still show it after the hand
	 * ends.
	 */
	public void onPlayerAction() {
		getPlayerActionTimer().stop();
		gamePotSize = getGameState().getGamePotSize();
	}
	
	/**
	 * betRaised is true only when the largest bet grew since the last call. For example, 20 then
	 * 40 gives true, 40 then 40 gives false, and 40 then 0 gives false while resetting the
	 * baseline to 0. The gate is reopened on every state change.
	 */
	public void onGameStateChanged() {
		long newBet = getGameState().getLargestBet(); 
		betRaised = newBet > lastLargestBet;
		lastLargestBet = newBet;
		if (betRaised && getHandler() != null) {
			getHandler().handleBetRaised();
		}
		
		allowToAct();
		getObserver().onGameStateChanged();
	}

	/**
	 * @return whether the logged-in player has enough chips for the table's minimum buy-in
	 */
	@Override
	public boolean isBuyInPossible() {
		// Reads configuration, so this needs a prior join; it compares the account's chips with
		// the table's minimum buy-in.
		return client.isLoggedIn() 
				&& client.getAccount().getPlayer().getChips() >= configuration.getMinBuyIn();
	}

	private RemoteHoldemPlayerContext getPlayerContext() {
		return tableContext == null? null : tableContext.getHoldemPlayerContext();
	}

	private boolean hasPlayerContext() {
		return getPlayerContext() != null;
	}
	
	/**
	 * Accepts at most one action per gate opening. A second action before the next state change,
	 * next-player event or failure returns false and sends nothing.
	 */
	private boolean prepareToAct(int action, long amount) {
		boolean result = false;
		if (validateAction(action, amount) && canLocalPlayerAct) {
			canLocalPlayerAct = false;
			result = true;
		}
		return result;
	}

	private void allowToAct() {
		canLocalPlayerAct = true; //TODO add timer to reset this

	}
	/**
	 * True when the local player is seated and fewer than two seats are occupied.
	 */
	public boolean isLocalPlayerAlone() {
		return isLocalPlayerSeatedIn() 
				&& getSeats().getOccupiedSeatsCount() < 2;
	}
	
	public boolean isLocalPlayerSeatedIn() {
		return getPlayerContext() != null
				&& getSeat(getLocalPlayerId()) != null;
	}

	public void destroy() {
		
	}

	public TableId getTableId() {
		return !isJoined() ? null : tableContext.getTableID();
	}

	public PlayerId getNextToAct() {
		GameState gameState = getGameState();
		return !isGameOver() && gameState != null ? gameState.getNextToAct() : null;
	}

	void showdownPlayerCards(PlayerId showdownPlayerId, CardSet cards) {
		Seat seat = getSeat(showdownPlayerId);
		if (seat != null) {
			seat.showDownCards(cards);
		}
	}

	@Override
	public SeatedPlayer getSeatedPlayer(PlayerId playerId) {
		Seat seat = getSeat(playerId);
		return seat != null? seat.getPlayer() : null;
	}

	@Override
	public PlayerState getPlayerState(PlayerId playerId) {
		Seat seat = getSeat(playerId);
		return seat != null? seat.getPlayerState() : null;
	}

	@Override
	public PlayerState getLocalPlayerState() {
		return getPlayerState(getLocalPlayerId());
	}

	/**
	 * Requires joined, a player context, a seated local player, a non-negative action and the
	 * local player being next to act. Only RAISE_ACTION also checks the amount against the cached
	 * bounds, inclusive at both ends: with a lower bound of 20 and an upper bound of 100, both 20
	 * and 100 pass, while 19 and 101 fail.
	 */
	public boolean validateAction(int action, long amount) {
		boolean result = false;
		if (isJoined() && hasPlayerContext() 
				&& isLocalPlayerSeatedIn()) {
			PlayerId localPlayerId = getLocalPlayerId();
			if (action >= 0 && isNextToAct(localPlayerId)) {
				// check amount of a bet or raise
				if (action == RAISE_ACTION) {
					GameState gameState = getGameState();
					long minRaiseValue = gameState.getLowerRaiseBound();
					long maxRaiseValue = gameState.getUpperRaiseBound();
					if (amount >= minRaiseValue && amount <= maxRaiseValue) {
						result = true;
					}
				} else {
					result = true;
				}
			}
		}
		return result;
	}

	public void setPlayableFilter(TableFilter playableFilter) {
		this.playableFilter = playableFilter;
	}
	
	public TableFilter getPlayableFilter() {
		return playableFilter;
	}
	

}

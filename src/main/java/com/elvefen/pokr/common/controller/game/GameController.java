/*
 * Controls the local player's side of one poker table: joining, sitting in, acting, chatting and
 * leaving. Requests go to the GameTable, and results come back through the iGameTableHandler
 * callbacks because the table's handler is set to this object on join and reconnect and cleared on
 * leave or connection loss. One action can be scheduled in advance; it is played or discarded when
 * the local player is next to act. After a sit-in anywhere outside bot mode, a timer task looks
 * for another table if the player has been alone too long, and that task is paused on leave,
 * sit-out, close and connection loss.
 */
package com.elvefen.pokr.common.controller.game;

import com.elvefen.common.thread.EventThreadExecutor;
import com.elvefen.common.thread.SafeRunnable;
import com.elvefen.common.timer.PausableTimerTask;
import com.elvefen.common.timer.UniversalTimer;
import com.elvefen.common.util.Log;
import com.elvefen.pokr.common.controller.app.AppController;
import com.elvefen.pokr.common.controller.lobby.LobbyController;
import com.elvefen.pokr.common.model.game.GameTable;
import com.elvefen.pokr.common.model.game.Seat;
import com.elvefen.pokr.common.model.game.iGameTable;
import com.elvefen.pokr.common.model.game.iGameTableHandler;
import com.elvefen.pokr.common.view.AbstractViewFactory;
import com.elvefen.pokr.common.view.game.iGameView;
import com.elvefen.pokr.common.view.game.iTableDialogView;
import com.elvefen.pokr.common.view.iView;

import org.evbelor.client.common.gamestate.GameState;
import org.evbelor.common.api.shared.exception.NoVacantSeatsException;
import org.evbelor.common.elements.player.Player;
import org.evbelor.common.elements.player.PlayerId;
import org.evbelor.common.elements.table.SeatId;
import org.evbelor.common.elements.table.TableId;

public class GameController implements iGameController, iGameTableHandler {
    /**
     * How many extra sit-in-anywhere attempts follow a NoVacantSeatsException before giving up.
     */
    private static final int MAX_JOIN_RETRIES = 2;
    /**
     * Milliseconds the player may be alone before another table is searched for; half of this
     * value is the checker's period.
     */
    private static final long UNPLAYABLE_TABLE_TIMEOUT = 5000;
    private GameTable table;
    /**
     * Action code to run when the local player is next to act; NO_ACTION means none is scheduled.
     */
    private int scheduledAction = iGameTable.NO_ACTION;
    /**
     * Retries used by the current sit-in anywhere; reset to zero on success and when giving up.
     */
    private int joinRetries = 0;
    private AppController appController;
    
    private iGameView view;
    private iTableDialogView playerBrokeView;
    private iTableDialogView playerBecameIdleView;
    private iView waitingForAnotherPlayerView;
    private iView tableChangedView;

	/**
	 * Set when leaving to join a specific table, so the next shown table view also shows the
	 * table-changed notice once; cleared by showView and by a failed join.
	 */
	private boolean notifyOnTableChange;
	private iView waitNextHandView;
	/**
	 * Created once, on the first successful sit-in anywhere outside bot mode; until then it is
	 * null, so pause and resume do nothing.
	 */
	private PausableTimerTask unplayableTableChecker;

	private LobbyController lobbyController;
	
    public GameController(AppController appController, LobbyController lobbyController) {
		this.appController = appController;
		this.lobbyController = lobbyController;
		AbstractViewFactory viewFactory = appController.getViewFactory();
		view = viewFactory.createGameView(this);
		playerBrokeView = viewFactory.createPlayerBrokeDialogView(this);
		playerBecameIdleView = viewFactory.createPlayerBecameIdleView(this);
		waitingForAnotherPlayerView = viewFactory.createWaitingForAnotherPlayerView(this);
		tableChangedView = viewFactory.createTableChangedView();
		waitNextHandView = viewFactory.createWaitNextHandView();
    }
    
    /**
     * Makes this controller the table's handler and drops any action scheduled at a previous
     * table; on the sit-in-anywhere path, the view waits for handleSitInAnyWhereSucceeded.
     */
    public void onTableJoined(GameTable table) {
		this.table = table;
		table.setHandler(this);
		scheduledAction = iGameTable.NO_ACTION;
		if (table.shouldSitInAnywhere()) {
			execSeatIn();
		} else {
			showView(true);
		}
	}

    public void onTableJoinFailed() {
		notifyOnTableChange = false;
	}

	public void closeView() {
		pauseUnplayableTableChecker();
		view.doClose();
	}

	public boolean isViewShown() {
		return view != null && view.isShown();
	}
	
	@Override
	public void execLeaveTable() {
		execLeaveTable(null, false);
	}
	
	@Override
	public void execLeaveTable(TableId tableToJoinAfterLeave, boolean beSilent) {
		Log.add("tableCloseRequested");
    	// The checker is paused first so it cannot start a table search during the leave; the
    	// lobby is told at once, while the leave result arrives through handleLeaveTableSucceeded
    	// or handleLeaveTableFailed.
    	pauseUnplayableTableChecker();
    	table.doLeave(tableToJoinAfterLeave, beSilent);
    	lobbyController.onTableCloseRequested(beSilent);
    }

	@Override
	public void execPlayNow() {
		Log.add("GameController.execPlayNow()");
		// Play now is forwarded to the lobby only when the player is alone at a joined table.
		if (isTableJoined() && table.isLocalPlayerAlone()) {
			lobbyController.execPlayNow();
		}
	}
	
	@Override
	public void execSeatIn(SeatId seatId, long amount) {
		table.doSitIn(seatId, amount);
    }
	@Override
	public void execSeatIn() {
		table.doSitInAnyWhere();
    }
	@Override
	public void execAction(int playerAction, long raiseValue) {
		// Nothing is sent unless a table is joined and the table accepts this action and raise
		// value; CALL_ANY is sent the same way as a check or call.
		if (validateAction(playerAction, raiseValue)) {
    		switch (playerAction) {
			case iGameTable.FOLD_ACTION:
				execFold();
				break;
			case iGameTable.CHECK_CALL_ACTION:
			case iGameTable.CALL_ANY_ACTION:
				execCheckOrCall();
				break;
			case iGameTable.CHECK_FOLD_ACTION:
				execCheckOrFold();
				break;
			case iGameTable.RAISE_ACTION:
				execBetOrRaise(raiseValue);
				break;
			default:
				break;
			}
	    }
	}
	
	@Override
	public void setActionScheduled(int playerAction, boolean isScheduled) {
		Log.add("GameController.setActionScheduled(" + playerAction + "," + isScheduled + ")");
		// Unscheduling clears only the action that is currently stored: with FOLD scheduled,
		// unscheduling CHECK_CALL keeps FOLD. Scheduling replaces whatever was stored.
		if (scheduledAction == playerAction && !isScheduled) {
			scheduledAction = iGameTable.NO_ACTION;
		}
		if (isScheduled) {
			scheduledAction = playerAction;
		}
	}
	
	@Override
	public void execSendChatMessage(String message) {
		if (message != null && message.length() > 0) {
			table.doChatMessage(message);
		}
	}
	private void execBetOrRaise(long amount) {
		table.doBetOrRaise(amount);
    }
	private void execCheckOrCall() {
		table.doCheckOrCall();
    }
	private void execFold() {
		table.doFold();
    }
	private void execCheckOrFold() {
		// Folds when the game state shows a call amount above zero for the local player and checks
		// otherwise; a missing game state counts as nothing to call.
		if (shouldCall(table.getLocalPlayerId())) {
			execFold();
		} else {
			execCheckOrCall();
		}
    }

	@Override
	public void handleLeaveTableSucceeded(TableId tableToJoinAfterLeave, boolean beSilent) {
		Log.add("Table left");
		table.setHandler(null);
		if (tableToJoinAfterLeave != null) {
			// A specific target table sets the notice flag; leaving for any table, as the sit-in
			// retry does, does not.
			notifyOnTableChange = tableToJoinAfterLeave != TableId.ANY_TABLE_ID;
			lobbyController.execJoinHoldemTable(tableToJoinAfterLeave);
		} else {
			lobbyController.onTableClosed(beSilent);
		}
	}
	@Override
	public void handleLeaveTableFailed(Exception reason) {
		// The handler is detached even when the leave fails, so later table events no longer reach
		// this controller.
		table.setHandler(null);
		appController.onError("LeaveTableFailed", reason);
	}
	
	@Override
	public void handleSitOut(boolean causedByIdlePlayer) {
    	pauseUnplayableTableChecker();
		if (causedByIdlePlayer) {
			playerBecameIdleView.doShow(table);
		}
	}

	@Override
	public void handleSitInSucceeded() {
		//do nothing
	}
	
	@Override
	public void handleSitInFailed(Exception reason) {
		appController.onError("SitInFailed failed", reason);
	}
	
	@Override
	public void handleNextPlayer(PlayerId playerId) {
		if (table.isLocalPlayer(playerId)) {
			// A scheduled action is validated with a raise value of zero, the same value it is
			// then performed with.
			if (!validateAction(scheduledAction, 0)) {
				//the scheduled action is no longer valid:
				//discard the action and notify the user
				scheduledAction = iGameTable.NO_ACTION;
				view.alertOnNextPlayer();
			} else {
				Log.add("GameController.handleNextPlayer(" + playerId + "): performing scheduled action " + scheduledAction);
				execAction(scheduledAction, 0);
				scheduledAction = iGameTable.NO_ACTION;
			}
		}
	}

	@Override
	public void handleNewDeal() {
		// A scheduled action never carries over into a new deal.
		scheduledAction = iGameTable.NO_ACTION;
	}

	@Override
	public void handleNewRound() {
		//do nothing
	}
	
	@Override
	public void handleBetRaised() {
		// A raise clears a scheduled check or call; other scheduled actions stay.
		if (scheduledAction == iGameTable.CHECK_CALL_ACTION) {
			scheduledAction = iGameTable.NO_ACTION;
		}
	}

	private boolean validateAction(int playerAction, long raiseValue) {
		// Returns false when no table is joined, so the table is never queried in that case.
		return isTableJoined() && table.validateAction(playerAction, raiseValue);
	}
	
	private boolean shouldCall(PlayerId playerId) {
		GameState gameState = table.getGameState();
		return gameState != null && gameState.getCallValue(playerId) > 0;
	}

	@Override
	public void handlePlayerBroke(Player source) {
		// The player record is refreshed before the broke dialog is shown.
		appController.execUpdatePlayer(source);
		playerBrokeView.doShow(table);
	}

	@Override
	public void handleSitInAnyWhereSucceeded() {
		showView(true);
		joinRetries = 0;
		// In bot mode, no unplayable-table checker is started.
		if (!appController.isBotMode()) {
			scheduleUnplayableTableChecker();
		}
	}

	@Override
	public void handleTableSeatChanged() {
		if (table.isLocalPlayerAlone()) {
			waitingForAnotherPlayerView.doShow();
		} else {
			waitingForAnotherPlayerView.doClose();
		}
	}
	
	@Override
	public void handleSitInAnyWhereFailed(Exception reason) {
		Log.add("sitInAnyWhereFailed", reason);
		// With MAX_JOIN_RETRIES at 2, the first two NoVacantSeatsException failures leave silently
		// to join any table; the third, or any other exception, leaves with no follow-up table and
		// reports to the lobby.
		if (reason instanceof NoVacantSeatsException && joinRetries < MAX_JOIN_RETRIES) {
			Log.add("Retrying sitInAnyWhere");
			joinRetries ++;
			execLeaveTable(TableId.ANY_TABLE_ID, true);
		} else {
			joinRetries = 0;
			execLeaveTable(null, true);
			lobbyController.handleSitInAnyWhereFailed(reason);
		}
	}
	
	@Override
	public void handleActualizeTableSucceeded() {
		Log.add("ActualizeTableSucceeded");
		// Passing false keeps the wait-next-hand notice hidden for a table that is only being
		// resynced.
		showView(false);
		if (table.isLocalPlayerSeatedIn()) {
			// Replaying the next-to-act event either applies a scheduled action or discards it and
			// alerts the player.
			handleNextPlayer(table.getNextToAct());
		} else {
			playerBecameIdleView.doShow(table);
		}
		resumeUnplayableTableChecker();
	}

	@Override
	public void handleActualizeTableFailed(Exception reason) {
		Log.add("ActualizeTableFailed", reason);
		//resync failed: leave the table and join it again
		execLeaveTable(table.getTableId(), true);
	}

	public void onReconnectSucceeded() {
		//so that changes are accepted
		table.setHandler(this);
		table.doActualize();
	}
	
	@Override
	public void onBuyChipsClicked() {
		appController.showBuyChipsView();
    }
	
	private void showView(final boolean isNewTable) {
		// Runs on the event thread and blocks until it finishes. The table-changed notice takes
		// precedence over the wait-next-hand notice, and the connecting view is then closed.
		EventThreadExecutor.executeAndWait(new SafeRunnable("GameController.showView(" + isNewTable + ")") {
			@Override
			protected void safeRun() throws Exception {
				view.doShow(table);
				if (notifyOnTableChange) {
					notifyOnTableChange = false;
					tableChangedView.doShow();
				} else {
					if (!table.isGameOver() && isNewTable) {
						waitNextHandView.doShow();
					}
				}
				appController.closeConnectingView();
			}
		});
    }

	@Override
	public void onShowOptionsClicked() {
		appController.showOptionsView();
	}

	@Override
	public int getScheduledAction() {
		return scheduledAction;
	}

	public void onConnectionLost() {
    	pauseUnplayableTableChecker();
		// Stays detached until onReconnectSucceeded sets the handler again.
		table.setHandler(null);
	}

    public boolean isTableChangeNeeded() {
		return isTableJoined() && table.isLocalPlayerAlone();
	}
    public boolean isTableJoined() {
    	return table != null && table.isJoined();
    }
    /*
     * Periodically checks whether the local player has been alone at the
     * joined table for too long and, if so, looks for another playable table.
     */
    private void scheduleUnplayableTableChecker() {
		// The period is half the timeout, 2500 ms. If the player was last seen not alone at a run
		// at time t, the search starts at the run at t+7500, the first whose gap is above 5000.
		if (unplayableTableChecker == null) {
			unplayableTableChecker = new UnplayableTableChecker();
			UniversalTimer.getInstance().scheduleAtFixedRate(unplayableTableChecker, 
					UNPLAYABLE_TABLE_TIMEOUT/2, UNPLAYABLE_TABLE_TIMEOUT/2);
		}
		resumeUnplayableTableChecker();
    }
    private void resumeUnplayableTableChecker() {
		if (unplayableTableChecker != null) {
			unplayableTableChecker.resume();
		}
	}
    private void pauseUnplayableTableChecker() {
		if (unplayableTableChecker != null) {
			unplayableTableChecker.pause();
		}
	}
    private final class UnplayableTableChecker extends PausableTimerTask {
	    /**
	     * Time of the last run that found no change needed, or of the last search; it is zero
	     * before any run, so being alone on the first run starts a search at once.
	     */
	    private long lastCheck;
	    
		public UnplayableTableChecker() {
			super("UnplayableTableChecker");
		}

		@Override
		protected void doRun() {
	    	long currentTime = System.currentTimeMillis();
	    	if (!isTableChangeNeeded()) {
	    		lastCheck = currentTime;
	    	} else if (currentTime - lastCheck > UNPLAYABLE_TABLE_TIMEOUT) {
				// Resetting lastCheck after a search means the next search comes no sooner than
				// another full timeout.
				lobbyController.execFindTable(table.getPlayableFilter());
	    		lastCheck = currentTime;
	    	}
		}
	}
    
	@Override
	public int getMaxChatMessageLength() {
		return appController.getMaxChatMessageLength();
	}
	@Override
	public void onSeatClicked(Seat seat) {
		view.showPlayerPopup(seat);
	}
	@Override
	public void onProfileCloseClicked() {
		view.hideProfilePopup();
	}
}

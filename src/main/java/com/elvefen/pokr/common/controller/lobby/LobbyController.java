/*
 * Drives the poker lobby screen: it turns lobby view commands into Lobby model calls, and Lobby
 * reports outcomes back through the iLobbyHandler callbacks implemented here. A join for the
 * any-table id goes through a find step, whose success re-enters the join, and a successful join
 * hands the table to one lazily created GameController. Failures are shown by redisplaying the
 * lobby with a dialog queued in afterShowView.
 */
package com.elvefen.pokr.common.controller.lobby;

import com.elvefen.common.thread.EventThreadExecutor;
import com.elvefen.common.thread.SafeRunnable;
import com.elvefen.common.util.Log;
import com.elvefen.pokr.common.controller.app.AppController;
import com.elvefen.pokr.common.controller.game.GameController;
import com.elvefen.pokr.common.model.lobby.Lobby;
import com.elvefen.pokr.common.model.lobby.iLobbyHandler;
import com.elvefen.pokr.common.view.iView;

import org.evbelor.common.api.shared.exception.IllegalActionException;
import org.evbelor.common.api.shared.exception.NoChipsToJoinTableException;
import org.evbelor.common.elements.table.TableFilter;
import org.evbelor.common.elements.table.TableId;

public class LobbyController implements iLobbyController, iLobbyHandler{

	private AppController appController;
	private Lobby lobby;
	private iView view;
	private iView notEnoughChipsDialog;
	private iView noTableAvailableView;
	/**
	 * View which should be shown after successful lobby show.
	 */
	private iView afterShowView;
	private GameController gameController;
	/**
	 * Runs on the event thread; the queued dialog is shown on top of the lobby view and then
	 * cleared, so each queued dialog appears on only one showView, and the app's connecting view
	 * is closed afterwards.
	 */
	private final SafeRunnable showViewRunnable = new SafeRunnable("LobbyController.showView()") {

		@Override
		protected void safeRun() throws Exception {
			view.doShow();
			if (afterShowView != null) {
				afterShowView.doShow();
			}
			afterShowView = null;
			appController.closeConnectingView();
		}
	};

	public LobbyController(Lobby lobby, AppController appController){
		this.lobby = lobby;
		// Registers as the Lobby's handler, so find and join results arrive in the handle methods
		// below.
		lobby.setHandler(this);
		this.appController = appController;
		view = appController.getViewFactory().createLobbyView(lobby, this);
		notEnoughChipsDialog = appController.getViewFactory().createNotEnoughChipsDialog(this);
		noTableAvailableView = appController.getViewFactory().createNoTableAvailableDialog(this);
	}

	@Override
	public void execSetTableFilter(TableFilter filter) {
		Log.add("LobbyController.execSetTableFilter(" + filter + ")");
		if (filter == null) throw new NullPointerException("LobbyController.execSetTableFilter(TableFilter): filter is null");
		lobby.setTableFilter(filter);

	}

	@Override
	public void execJoinHoldemTable(TableId tableId){
		if (lobby == null){
			throw new RuntimeException("Failed to joinHoldemTable due to not existing lobby");
		}
		appController.showConnectingView();
		// With a table already joined, only the current table is left here; the given id goes to
		// the game controller with the leave request instead of being joined directly.
		if(isTableJoined()) {
			Log.add("LobbyController.execJoinHoldemTable(" + tableId + "): there is already joined table. Will try to leave it first.");
			gameController.execLeaveTable(tableId, true);
		}
		else if (tableId == TableId.ANY_TABLE_ID){
			execFindTable(lobby.getTableFilter());
		}
		else {
			lobby.doJoinHoldemTable(tableId);
		}
	}

	@Override
	public void execPlayNow(){
		// The filter is set first so the any-table search below uses the play-now filter.
		execSetTableFilter(TableFilter.PLAY_NOW_FILTER);
		execJoinHoldemTable(TableId.ANY_TABLE_ID);
		appController.execCheckDailyChipsBonus(false);
	}

	public void execFindTable(TableFilter filter){
		lobby.doFindTable(filter);
	}

	@Override
	public void execLogout() {
		appController.execLogout();
		view.doClose();
	}

	public void showView(){
		// Blocks the caller until the runnable has run on the event thread.
		EventThreadExecutor.executeAndWait(showViewRunnable);
	}


	public boolean isGameViewShown() {
		return gameController != null && gameController.isViewShown();
	}

	@Override
	public void handleRemoteLogout() {
		appController.handleRemoteLogout();
	}

	@Override
	public void handleTableJoinSucceeded() {
		Log.add("Table joined");
		if (gameController == null){
			// Created on the first successful join only and reused for later tables.
			gameController = new GameController(appController, this);
		}
		gameController.onTableJoined(lobby.getJoinedGameTable());
	}

	@Override
	public void handleTableJoinFailed(Exception e) {
		Log.add("TableJoinFailed", e);
		if (gameController != null) {
			gameController.onTableJoinFailed();
		}
		showJoinFailedView(e);
	}

	private void showJoinFailedView(Exception e) {
		// For example, a NoChipsToJoinTableException selects the not-enough-chips dialog; any
		// other exception selects the no-table-available one.
		afterShowView = e instanceof NoChipsToJoinTableException ? notEnoughChipsDialog : noTableAvailableView;
		showView();
	}

	public void handleSitInAnyWhereFailed(Exception e) {
		Log.add("SitInAnyWhereFailed", e);
		// Only queues the dialog; it appears the next time showView runs.
		afterShowView = noTableAvailableView;
	}

	@Override
	public void handleFindTableSucceeded(TableId tableId, TableFilter filter) {
		if (!isTableJoined()) {
			execJoinHoldemTable(tableId);
		} else if (filter.hasPlayableConstraint() && gameController.isTableChangeNeeded()){
			gameController.execLeaveTable(tableId, true);
		} else {
			Log.add("LobbyController.handleFindTableSucceeded(" + tableId + ", " + filter + "): ignored");
		}
	}

	@Override
	public void handleFindTableFailed(TableFilter filter, IllegalActionException e) {
		// A failed search while seated is dropped without logging, since the player still has a
		// table.
		if (!isTableJoined()) {
			Log.add("TableFindFailed", e);
			showJoinFailedView(e);
		}
	}

	private boolean isTableJoined() {
		return gameController != null && gameController.isTableJoined();
	}

	public void onClientLoggedIn() {
		showView();
	}

	public void onTableCloseRequested(boolean beSilent) {
		appController.showConnectingView();
		gameController.closeView();
	}

	public void onTableClosed(boolean beSilent) {
		showView();
		appController.onTableClosed(beSilent);
	}

	@Override
	public void onShowProfileClicked() {
		appController.showProfileView();
	}

	@Override
	public void onBuyChipsClicked() {
		appController.showBuyChipsView();
	}

	@Override
	public void onShowOptionsClicked() {
		appController.showOptionsView();
	}

	@Override
	public void onHelpClicked() {
		appController.showHelpView();
	}

	public void onConnectionLost() {
		if (gameController != null) {
			gameController.onConnectionLost();
		}
	}

	public void onReconnectSucceeded() {
		// Resumes the game only with a joined table; otherwise the lobby is shown again, which
		// also closes the connecting view.
		if (gameController != null && gameController.isTableJoined()) {
			gameController.onReconnectSucceeded();
		}
		else {
			showView();
		}
	}
}

/*
 * Lobby controller for worker bots that retries the table search on a timer. A failed worker-bot
 * search, a table close, a failed join or a failed sit-anywhere first gets the normal handling.
 * Then a one-shot search with the stored filter is scheduled, so repeated failures form a retry
 * loop.
 */
package com.elvefen.pokr.common.controller.bot;

import com.elvefen.common.timer.PausableTimerTask;
import com.elvefen.common.timer.UniversalTimer;
import com.elvefen.pokr.common.controller.app.AppController;
import com.elvefen.pokr.common.controller.lobby.LobbyController;
import com.elvefen.pokr.common.model.lobby.Lobby;

import org.evbelor.common.api.shared.exception.IllegalActionException;
import org.evbelor.common.elements.table.TableFilter;

public class WorkerBotLobbyController extends LobbyController {

	/**
	 * Delay in milliseconds, so a retry fires ten seconds after it is scheduled.
	 */
	private static final int TABLE_SEARCH_DELAY = 10000;
	private final TableFilter tableFilter;
	
	public WorkerBotLobbyController(Lobby lobby, AppController appController, TableFilter tableFilter) {
		super(lobby, appController);
		this.tableFilter = tableFilter;
	}

	@Override
	public void handleFindTableFailed(TableFilter filter, IllegalActionException exception) {
		super.handleFindTableFailed(filter, exception);
		// Searches made with other filters fail without a retry.
		if (filter.hasWorkerBotSuitableConstraint()){
			scheduleTableSearch();
		}
	}

	private void scheduleTableSearch() {
		PausableTimerTask task = new PausableTimerTask("WorkerBotLobbyController.tableSearch") {
			protected void doRun() {
				execFindTable(tableFilter);
			}
		};
		UniversalTimer.getInstance().schedule(task, TABLE_SEARCH_DELAY);
	}

	@Override
	public void onTableClosed(boolean beSilent) {
		super.onTableClosed(beSilent);
		scheduleTableSearch();
	}
	
	@Override
	public void handleTableJoinFailed(Exception exception) {
		super.handleTableJoinFailed(exception);
		scheduleTableSearch();
	}

	@Override
	public void handleSitInAnyWhereFailed(Exception exception) {
		super.handleSitInAnyWhereFailed(exception);
		scheduleTableSearch();
	}

}

/*
 * Worker bot that, after login, asks its lobby to find a table matching a worker-bot filter for
 * its small bet. Its lobby controller keeps retrying that search.
 */
package com.elvefen.pokr.common.controller.bot;

import com.elvefen.pokr.common.controller.app.AppController;
import com.elvefen.pokr.common.controller.app.iApplication;
import com.elvefen.pokr.common.controller.lobby.LobbyController;
import com.elvefen.pokr.common.model.account.Account;
import com.elvefen.pokr.common.model.lobby.Lobby;
import com.elvefen.pokr.common.view.AbstractViewFactory;

import org.evbelor.common.elements.table.TableFilter;

public class WorkerBotController extends AppController {

	private final TableFilter tableFilter;
	
	public WorkerBotController(String deviceID, String serverAddress, AbstractViewFactory viewFactory, iApplication application, long smallBet) {
		super(deviceID, serverAddress, viewFactory, application);
		tableFilter = new TableFilter(TableFilter.CONSTRAINT_WORKER_BOT_SUITABLE, smallBet);
	}

	public void onClientLoggedIn(Lobby lobby, Account account) {
		super.onClientLoggedIn(lobby, account);
		lobbyController.execFindTable(tableFilter);
	}

	@Override
	protected LobbyController createLobbyController(Lobby lobby) {
		// tableFilter is already set here, because this hook is called only from onClientLoggedIn,
		// after construction has finished.
		return new WorkerBotLobbyController(lobby, this, tableFilter);
	}
}

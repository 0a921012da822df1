/*
 * Test bot that behaves like a normal app controller but asks its lobby to play now as soon as it
 * logs in.
 */
package com.elvefen.pokr.common.controller.bot;

import com.elvefen.pokr.common.controller.app.AppController;
import com.elvefen.pokr.common.controller.app.iApplication;
import com.elvefen.pokr.common.model.account.Account;
import com.elvefen.pokr.common.model.lobby.Lobby;
import com.elvefen.pokr.common.view.AbstractViewFactory;

public class TesterBotController extends AppController {

	public TesterBotController(String deviceID, String serverAddress, AbstractViewFactory viewFactory, iApplication application) {
		super(deviceID, serverAddress, viewFactory, application);
	}

	public void onClientLoggedIn(Lobby lobby, Account account) {
		super.onClientLoggedIn(lobby, account);
		lobbyController.execPlayNow();
	}

	/**
	 * Empty override, so the connecting view is never closed for this bot, even after network
	 * actions end.
	 */
	public void closeConnectingView() {
	}
	
}

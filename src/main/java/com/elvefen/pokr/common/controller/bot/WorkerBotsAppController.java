/*
 * Creates one worker bot per small bet and exposes them to the base class for connect and
 * disconnect.
 */
package com.elvefen.pokr.common.controller.bot;

import com.elvefen.pokr.common.controller.app.AppController;
import com.elvefen.pokr.common.controller.app.iAppController;
import com.elvefen.pokr.common.controller.app.iApplication;
import com.elvefen.pokr.common.view.AbstractViewFactory;

public class WorkerBotsAppController extends BotsAppController implements iAppController {

	AppController[] controllers;
	/**
	 * Three bets, so three bots. This field initializer runs after the base constructor and before
	 * createBots, so the array is ready when read.
	 */
	long[] SMALL_BETS = {2, 20, 400};
	
	public WorkerBotsAppController(String serverAddress, String credentialsAccountId, AbstractViewFactory viewFactory, iApplication application) {
		super(serverAddress, credentialsAccountId, viewFactory, application);
		createBots(serverAddress, credentialsAccountId, viewFactory, application);
	}

	private void createBots(String serverAddress, String credentialsAccountId, AbstractViewFactory viewFactory, iApplication application) {
		controllers = new AppController[SMALL_BETS.length];
		for (int i = 0; i < controllers.length; i++) {
			// Bot i gets the credentials id plus i and the bet SMALL_BETS[i]; with id "w", bot 1
			// uses "w1" and small bet 20.
			controllers[i] = new WorkerBotController(credentialsAccountId + String.valueOf(i), serverAddress, viewFactory, application, SMALL_BETS[i]);
		}
	}

	protected AppController[] getBots() {
		return controllers;
	}
	
	public void execShutDown() {
	}

}

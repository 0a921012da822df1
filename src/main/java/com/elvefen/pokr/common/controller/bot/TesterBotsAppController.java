/*
 * Creates 22 tester bots that share one server, view factory and application, and exposes them to
 * the base class for connect and disconnect.
 */
package com.elvefen.pokr.common.controller.bot;

import com.elvefen.pokr.common.controller.app.AppController;
import com.elvefen.pokr.common.controller.app.iAppController;
import com.elvefen.pokr.common.controller.app.iApplication;
import com.elvefen.pokr.common.view.AbstractViewFactory;

public class TesterBotsAppController extends BotsAppController implements iAppController {

	private static final int NUMBER_OF_BOTS = 22;
	AppController[] controllers;
	
	public TesterBotsAppController(String serverAddress, String credentialsAccountId, AbstractViewFactory viewFactory, iApplication application) {
		super(serverAddress, credentialsAccountId, viewFactory, application);
		// Bots are created after the base constructor returns; that constructor does nothing with
		// its arguments.
		createBots(serverAddress, credentialsAccountId, viewFactory, application);
	}

	private void createBots(String serverAddress, String credentialsAccountId, AbstractViewFactory viewFactory, iApplication application) {
		controllers = new AppController[NUMBER_OF_BOTS];
		for (int i = 0; i < controllers.length; i++) {
			// Device IDs are the credentials id plus the index, so id "bot" yields "bot0" through
			// "bot21".
			controllers[i] = new TesterBotController(credentialsAccountId + String.valueOf(i), serverAddress, viewFactory, application);
		}
	}

	protected AppController[] getBots() {
		return controllers;
	}
	
	public void execShutDown() {
	}

}

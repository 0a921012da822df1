/*
 * Base for running several AppController bots behind one UI-facing object. Connect and disconnect
 * fan out over the array from getBots, while the view methods do nothing and no game view is ever
 * reported.
 */
package com.elvefen.pokr.common.controller.bot;

import com.elvefen.common.thread.SafeRunnable;
import com.elvefen.pokr.common.controller.app.AppController;
import com.elvefen.pokr.common.controller.app.iApplication;
import com.elvefen.pokr.common.view.AbstractViewFactory;

public abstract class BotsAppController {

	public BotsAppController(String serverAddress, String credentialsAccountId, AbstractViewFactory viewFactory, iApplication application) {
	}

	public void execConnect() {
		for (int i = 0; i < getBots().length; i++) {
			getBots()[i].execConnect();
		}
	}

	public void execDisconnect(SafeRunnable postExecution) {
		for (int i = 0; i < getBots().length; i++) {
			getBots()[i].execDisconnect(null);
		}
		// Each bot disconnects with no follow-up of its own. postExecution runs once, right after
		// all disconnect calls are issued, and must be non-null.
		postExecution.run();
	}

	public void showOptionsView() {
	}

	public void showHelpView() {
	}

	public boolean isGameViewShown() {
		return false;
	}
	
	protected abstract AppController[] getBots();

}

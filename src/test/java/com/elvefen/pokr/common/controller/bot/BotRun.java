package com.elvefen.pokr.common.controller.bot;

import com.elvefen.pokr.AppHarness;
import com.elvefen.pokr.android.app.PokerApp;
import com.elvefen.pokr.android.view.game.TableRun;
import com.elvefen.pokr.common.controller.app.AppController;
import com.elvefen.pokr.common.model.game.GameTable;

import server.PokerServer;

/**
 * A bot-mode run of the app against the stand-in server: the test class sets pokr.botMode before
 * Robolectric makes the Application (in a @BeforeClass); stop() ends the mode.
 */
class BotRun {

	final AppHarness app;
	final AppController[] bots;

	BotRun(long tableDelay) throws Exception {
		app = AppHarness.start(new PokerServer(3, tableDelay, null));
		Object controller = TableRun.get(PokerApp.getInstance(), "appController");
		bots = controller instanceof TesterBotsAppController ? ((TesterBotsAppController) controller).controllers
				: ((WorkerBotsAppController) controller).controllers;
	}

	/** The table the bot has joined, or null. */
	GameTable table(AppController bot) {
		GameTable table = TableRun.table(bot);
		return table != null && table.isJoined() ? table : null;
	}

	/** Exits the app, which disconnects the bots, keeps them from connecting again and ends bot mode. */
	void stop() throws Exception {
		app.stop();
		for (AppController bot : bots)
			bot.execShutDown();
		System.clearProperty(PokerApp.BOT_MODE_PROPERTY);
	}
}

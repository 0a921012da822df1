package com.elvefen.pokr.common.controller.bot;

import com.elvefen.pokr.AppHarness;
import com.elvefen.pokr.android.app.PokerApp;
import com.elvefen.pokr.android.view.game.TableRun;
import com.elvefen.pokr.common.controller.app.AppController;
import com.elvefen.pokr.common.model.game.GameTable;

import java.util.function.BooleanSupplier;

import server.PokerServer;

/** A bot-mode run of the app (pokr.botMode set before the app starts) against the stand-in server. */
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
		Object lobby = TableRun.get(bot, "lobbyController");
		Object game = lobby == null ? null : TableRun.get(lobby, "gameController");
		GameTable table = game == null ? null : (GameTable) TableRun.get(game, "table");
		return table != null && table.isJoined() ? table : null;
	}

	/** Like AppHarness.waitFor, for the longer waits of bots. */
	void waitFor(String what, long millis, BooleanSupplier condition) {
		long end = System.currentTimeMillis() + millis;
		while (!condition.getAsBoolean()) {
			if (System.currentTimeMillis() > end) throw new AssertionError("Timed out waiting for " + what);
			app.idle(20);
		}
	}

	/** Exits the app, which disconnects the bots, and keeps them from connecting again. */
	void stop() throws Exception {
		app.stop();
		for (AppController bot : bots)
			bot.execShutDown();
	}

	static String setMode(String mode) {
		System.setProperty(PokerApp.SERVER_INDEX_PROPERTY, "1");
		return System.setProperty(PokerApp.BOT_MODE_PROPERTY, mode);
	}

	static void restoreMode(String previous) {
		if (previous == null) System.clearProperty(PokerApp.BOT_MODE_PROPERTY);
		else System.setProperty(PokerApp.BOT_MODE_PROPERTY, previous);
	}
}

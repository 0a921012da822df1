/*
 * Runs the app in worker bot mode and checks that a worker finds a lone human player, leaves when
 * sent to another table, and comes back after a later search. The lone player is an Opponent
 * client on the same local server. Both it and the bots are shut down in finally, so the bot-mode
 * property does not reach later classes.
 */
package com.elvefen.pokr.common.controller.bot;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

import com.elvefen.pokr.android.app.PokerApp;
import com.elvefen.pokr.android.view.game.Opponent;
import com.elvefen.pokr.android.view.game.TableRun;
import com.elvefen.pokr.common.controller.app.AppController;
import com.elvefen.pokr.common.controller.lobby.LobbyController;
import com.elvefen.pokr.common.model.game.GameTable;

import org.evbelor.common.elements.table.TableId;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = PokerApp.class)
public class WorkerBotsRunTest {

	@BeforeClass
	public static void botMode() {
		// This must be set before Robolectric creates PokerApp, or the app does not start in
		// worker mode.
		System.setProperty(PokerApp.BOT_MODE_PROPERTY, PokerApp.BOT_MODE_WORKER);
	}

	/** A worker whose join fails searches again and comes back to the lone player. */
	@Test
	public void workerBotJoinsALonePlayerAndSearchesAgainAfterAFailedJoin() throws Exception {
		BotRun run = new BotRun(1000);
		// A second client that sits alone at a table for a worker to find.
		Opponent lone = new Opponent("lone", run.app);
		try {
			lone.playNow();
			// the worker with small bet 20 finds the lone player's table at its next search (every 10 s)
			AppController worker = run.bots[1];
			// 25 seconds covers more than two search periods.
			run.app.waitFor("worker at the lone player's table", 25000, () -> lone.table.getSeats().getOccupiedSeatsCount() == 2);
			assertEquals(((GameTable) lone.table).getTableId(), run.table(worker).getTableId());
			// The first worker must not have joined any table.
			assertSame(null, run.table(run.bots[0]));
			((LobbyController) TableRun.get(worker, "lobbyController")).execJoinHoldemTable(new TableId(999));
			// Sending the worker to join table 999 takes it off the lone player's table, so the
			// occupied count drops to one.
			run.app.waitFor("worker gone", () -> lone.table.getSeats().getOccupiedSeatsCount() == 1);
			// A later search brings a worker back to the lone player.
			run.app.waitFor("worker back after a new search", 25000, () -> lone.table.getSeats().getOccupiedSeatsCount() == 2);
		} finally {
			// The lone player disconnects before the app stops.
			lone.disconnect();
			run.stop();
		}
	}
}

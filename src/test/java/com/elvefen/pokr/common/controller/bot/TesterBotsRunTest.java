/*
 * Runs the app in tester bot mode against a local PokerServer and waits until some bot's joined
 * table has a winner seat. The mode property is set in @BeforeClass, before Robolectric creates
 * PokerApp. BotRun reads the bot controllers, and its stop() in the finally block clears the
 * property for later test classes.
 */
package com.elvefen.pokr.common.controller.bot;

import static org.junit.Assert.assertEquals;

import com.elvefen.pokr.android.app.PokerApp;
import com.elvefen.pokr.common.controller.app.AppController;
import com.elvefen.pokr.common.model.game.GameTable;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = PokerApp.class)
public class TesterBotsRunTest {

	@BeforeClass
	public static void botMode() {
		// PokerApp reads this property when it is created, so it has to be set before any test
		// builds the app.
		System.setProperty(PokerApp.BOT_MODE_PROPERTY, PokerApp.BOT_MODE_TESTER);
	}

	@Test
	public void testerBotsPlayHandsToAWinner() throws Exception {
		BotRun run = new BotRun(1000);
		try {
			// Tester mode builds 22 bot controllers.
			assertEquals(22, run.bots.length);
			// The 60-second limit leaves room for whole hands at a one-second table delay.
			run.app.waitFor("a hand won by a bot", 60000, () -> {
				for (AppController bot : run.bots) {
					GameTable table = run.table(bot);
					// The null check in the loop condition skips bots that have not joined a
					// table.
					for (int i = 0; table != null && i < table.getSeats().getCount(); i++)
						if (table.getSeats().getSeat(i).isWinner()) return true;
				}
				return false;
			});
		} finally {
			// In a finally block, so the bots stop and bot mode ends even when the wait fails.
			run.stop();
		}
	}
}

/*
 * Sets up table situations that the server starts, through TableRun, which wraps the app harness
 * and adds Opponent clients. The tests reach into the server's table objects by field and method
 * name to shorten timing or to act for a player. idleSitOut is the shared start for the two
 * sit-out tests. dropConnection closes the client's socket to force the reconnect-and-resync path.
 * Each test builds its own TableRun, and the @After method stops it only when one was made.
 */
package com.elvefen.pokr.android.view.game;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.view.MotionEvent;

import com.elvefen.common.util.Log;
import com.elvefen.pokr.AppHarness;
import com.elvefen.pokr.android.app.PokerApp;
import com.elvefen.pokr.android.view.game.opengl.GameControlsManager;
import com.elvefen.pokr.common.model.client.CustomRemoteSocketServer;

import java.lang.reflect.Method;
import java.util.Arrays;
import java.util.List;

import org.evbelor.common.elements.table.TableId;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** Table jobs the server starts: idle sit-out, broke, lost connection, the move when alone. */
@RunWith(RobolectricTestRunner.class)
@Config(application = PokerApp.class)
public class TableEventsTest {

	private TableRun run;

	@After
	public void stop() throws Exception {
		if (run != null) run.stop();
	}

	/** The local player lets two turns run out (the server's turn time made short). */
	private AlertDialog idleSitOut() throws Exception {
		// The local player sits first, and the opponent then plays automatically, so only the
		// local player lets turns run out.
		run = new TableRun(1000).playNow();
		run.opponent("opp").playNow().autoPlay = true;
		// before the first deal, which comes a second after the second player sits in (the play-now
		// filter would refuse a table with a shorter turn time before)
		for (Object table : (List<?>) TableRun.get(run.app.server, "tables"))
			TableRun.set(TableRun.get(table, "config"), "timeLimit", 300L);
		return run.app.waitForDialog("Idle timeout reached...");
	}

	@Test
	public void idleSitOutThenBuyInSitsInAgain() throws Exception {
		AlertDialog idle = idleSitOut();
		// After the sit-out the player is still joined but no longer seated in, and the dialog's
		// neutral button is enabled and seats the player again.
		assertTrue(run.table().isJoined());
		assertFalse(run.table().isLocalPlayerSeatedIn());
		assertTrue(idle.getButton(DialogInterface.BUTTON_NEUTRAL).isEnabled());
		run.app.click(idle, DialogInterface.BUTTON_NEUTRAL);
		run.app.waitFor("seated again", () -> run.table().isLocalPlayerSeatedIn());
	}

	@Test
	public void resyncWhileNotSeatedShowsTheIdleSitInDialog() throws Exception {
		AlertDialog idle = idleSitOut();
		dropConnection();
		// The resync has to bring up a new dialog object with the same message, not leave the old
		// one open.
		run.app.waitFor("idle dialog again", () -> AppHarness.dialog() != null && AppHarness.dialog() != idle
				&& AppHarness.message(AppHarness.dialog()).equals("Idle timeout reached..."));
		assertTrue(run.isTableShown());
	}

	@Test
	public void lostConnectionAtTheTableReconnectsAndResyncs() throws Exception {
		run = new TableRun(100);
		run.heads();
		// The call amount is read before the drop so the resync can be checked against it.
		long toCall = run.table().getGameState().getCallValue(run.table().getLocalPlayerId());
		dropConnection();
		// The "ActualizeTableSucceeded" log entry marks the resync as done.
		run.app.waitFor("resynced", () -> Log.getText().contains("ActualizeTableSucceeded"));
		run.app.waitFor("table shown", () -> run.isTableShown());
		assertTrue(run.table().isLocalPlayerSeatedIn());
		assertTrue(run.localSeat().hasCards());
		// the blinds stay as bets in the middle of the pre-flop
		assertEquals(toCall, run.table().getGameState().getCallValue(run.table().getLocalPlayerId()));
	}

	@Test
	public void aRaiseReadBeforeTheResyncAnswerCountsOnce() throws Exception {
		run = new TableRun(100);
		run.heads();
		long id = run.table().getTableId().getId();
		Object table = ((List<?>) TableRun.get(run.app.server, "tables")).stream()
				.filter(t -> (Long) TableRun.get(t, "id") == id).findFirst().get();
		Object raiser = TableRun.get(TableRun.get(table, "toAct"), "member");
		Method act = Arrays.stream(table.getClass().getDeclaredMethods()).filter(m -> m.getName().equals("act")).findFirst().get();
		act.setAccessible(true);
		// Holding the server table's monitor stops the resync answer from being built. The wait
		// below lasts until a member's connection thread is BLOCKED on that monitor, which shows
		// the actualize request has arrived.
		synchronized (table) {
			run.table().doActualize();
			// the stand-in's answer waits for the table's lock, so the raise goes out before it
			run.app.waitFor("actualize sent", () -> ((List<?>) TableRun.get(table, "members")).stream().anyMatch(
					m -> ((Thread) TableRun.get(m, "connection")).getState() == Thread.State.BLOCKED));
			// The raise is made for whoever the server has to act, with the table's minimum raise,
			// so its event goes out ahead of the resync answer, which already includes the raise.
			act.invoke(table, raiser, 4, TableRun.get(table, "minRaise"));
		}
		Object server = TableRun.get(TableRun.client(), "server");
		// The client has finished the resync once it stops pausing event handling.
		run.app.waitFor("resynced", () -> !(Boolean) TableRun.get(server, "isEventsHandlingPaused"));
		run.app.idle(10);
		// If the raise were counted twice, the client's largest bet would exceed the server's.
		assertEquals((long) (Long) TableRun.get(table, "largestBet"), run.table().getGameState().getLargestBet());
	}

	@Test
	public void playerBrokeDialog() throws Exception {
		run = new TableRun(100).playNow();
		// The loop runs for at most 25 hands. A fresh, distinctly named opponent joins whenever
		// fewer than two seats are taken. The local player raises by touching just right of the
		// slider's x and confirming, until the broke dialog appears.
		for (int hand = 0; hand < 25 && !brokeShown(); hand++) {
			if (run.table().getSeats().getOccupiedSeatsCount() < 2)
				run.opponent("opp" + hand).playNow().autoPlay = true;
			run.app.waitFor("turn or broke", () -> run.localToAct() || brokeShown());
			if (brokeShown()) break;
			run.tap("raiseButton");
			((GameControlsManager) run.controls()).onTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN,
					(Integer) TableRun.call(TableRun.get(run.controls(), "raiseSlider"), "getX") + 1, 0, 0));
			run.tap("raiseConfirmButton");
			run.app.waitFor("hand over", () -> run.table().isGameOver() || brokeShown());
		}
		assertTrue(brokeShown());
		assertFalse(run.table().isLocalPlayerSeatedIn());
	}

	@Test
	public void aloneAtATableMovesToAPlayableOne() throws Exception {
		run = new TableRun(100);
		// Nine opponents sit down before the local player; when the first of them leaves, the
		// server moves the local player, a dialog says so, and the table id changes.
		for (int i = 0; i < 9; i++)
			run.opponent("full" + i).playNow();
		run.playNow();
		TableId alone = run.table().getTableId();
		run.opponents.get(0).game.execLeaveTable();
		run.app.waitForDialog("You have been moved to a new seat");
		assertFalse(alone.equals(run.table().getTableId()));
		run.app.waitFor("seated at the new table", () -> run.table().isLocalPlayerSeatedIn());
	}

	private boolean brokeShown() {
		// True only when the current dialog's message is exactly "Not enough chips left!".
		return AppHarness.dialog() != null && "Not enough chips left!".equals(AppHarness.message(AppHarness.dialog()));
	}

	private void dropConnection() {
		((CustomRemoteSocketServer) TableRun.get(TableRun.client(), "server")).getSocket().close();
	}
}

/*
 * Drives the running PokerApp under Robolectric against a local PokerServer, one table scenario
 * per test. Each test builds a TableRun, which starts the app, dismisses the bonus dialog and
 * reaches the lobby. It then seats the local player with playNow(), or with heads() to add an
 * opponent and deal the first hand. The test acts through GL buttons, dialogs or touch events.
 * Server events reach the clients on other threads, so the test reads the table model by polling
 * with waitFor instead of reading it at once. Amounts follow from heads-up blinds of 10 and 20 and
 * the seeded shuffle TableRun sets.
 */
package com.elvefen.pokr.android.view.game;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.AlertDialog;
import android.content.DialogInterface;

import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Vibrator;
import android.view.MotionEvent;
import android.widget.EditText;

import com.elvefen.common.AppDisplay;
import com.elvefen.common.view.opengl.GLButton;
import com.elvefen.common.view.opengl.renderer.Ortho2DRenderer;
import com.elvefen.pokr.AppHarness;
import com.elvefen.pokr.android.app.MySoundController;
import com.elvefen.pokr.android.app.PokerApp;
import com.elvefen.pokr.android.view.game.opengl.GLCheckButton;
import com.elvefen.pokr.android.view.game.opengl.GLGameView;
import com.elvefen.pokr.android.view.game.opengl.GameControlsManager;
import com.elvefen.pokr.common.app.MyPersistence;
import com.elvefen.pokr.common.model.game.Seat;
import com.elvefen.pokr.common.view.game.painter.PlayerPainter;

import gl.RecordingGL10;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.evbelor.common.elements.player.SeatedPlayer;
import org.evbelor.common.elements.table.Round;
import com.elvefen.pokr.lib.R;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** Table jobs of the running app against the stand-in server, one test a job. */
@RunWith(RobolectricTestRunner.class)
@Config(application = PokerApp.class)
public class TableJobsTest {

	private TableRun run;

	@After
	public void stop() throws Exception {
		// The TableRun constructor can throw before the field is assigned, and then there is
		// nothing to stop.
		if (run != null) run.stop();
	}

	@Test
	public void playNowSeatsAloneThenBackToLobby() throws Exception {
		// Only the local player is seated, so no hand starts and the app shows the waiting dialog.
		run = new TableRun(100).playNow();
		assertTrue(run.table().isLocalPlayerAlone());
		AlertDialog waiting = run.app.waitForDialog("Waiting for another player...");
		// The negative button leaves the table; the wait below needs both the hidden table view
		// and the lobby's Play now button.
		run.app.click(waiting, DialogInterface.BUTTON_NEGATIVE);
		run.app.waitFor("lobby", () -> !run.isTableShown() && run.app.activity.findViewById(R.id.playNowButton) != null);
		// Leaving must also reset the model, not only the screen.
		assertFalse(run.table().isJoined());
	}

	@Test
	public void dealBlindsPocketCardsAndTheTableDrawn() throws Exception {
		// Heads-up, the local player posts the small blind of 10 and the opponent posts the big
		// blind of 20.
		run = new TableRun(100);
		Opponent o = run.heads();
		assertEquals(2, run.localSeat().getAmtOfCards());
		assertFalse(run.localSeat().hasFaceDownCards());
		// the opponent's client takes the deal on a thread of its own
		run.app.waitFor("opponent sees the cards face down", () -> o.table.getSeat(run.table().getLocalPlayerId()).hasFaceDownCards());
		// 30 = 10 small blind + 20 big blind.
		assertEquals(30, run.table().getGameState().getGamePotSize());
		assertEquals(10, run.localSeat().getBet());
		// One frame is rendered into a recording GL at 800x480, using the renderer read by
		// reflection from GLGameView.
		RecordingGL10 gl = new RecordingGL10();
		Ortho2DRenderer renderer = (Ortho2DRenderer) TableRun.get(GLGameView.getInstance(), "renderer");
		renderer.onSurfaceCreated(gl.getGL(), null);
		renderer.onSurfaceChanged(gl.getGL(), 800, 480);
		renderer.onDrawFrame(gl.getGL());
		// More than 20 draw calls is only a sanity bound that the table was painted at all.
		assertTrue(gl.getDraws().size() > 20);
		// both seated players' pictures, one at the bottom of the table
		List<Float> players = new ArrayList<Float>();
		// A draw counts as a player picture when it is textured and its rounded size matches
		// PlayerPainter.WIDTH by HEIGHT.
		for (RecordingGL10.Draw d : gl.getDraws())
			if (d.texture != 0 && Math.round(d.maxX() - d.minX()) == PlayerPainter.WIDTH && Math.round(d.maxY() - d.minY()) == PlayerPainter.HEIGHT)
				players.add(d.centerY());
		assertEquals(2, players.size());
		// The fold test flips y with the view height to reach a drawn button, so drawn y counts up
		// from the bottom and a center below half the height means the bottom seat.
		assertTrue(Collections.min(players) < AppDisplay.getDisplayHeight() / 2);
	}

	@Test
	public void yourTurnAlertsAndTheTimerRuns() throws Exception {
		run = new TableRun(100);
		// Vibration has to be enabled before the turn arrives, or the turn alert does not vibrate.
		MyPersistence.setVibroEnabled(true);
		run.heads();
		run.waitLocalTurn();
		// The local player has 10 in against the 20 big blind, so the status reads $10 to call.
		assertEquals("$10 to call", TableRun.get(run.painter("statusMessagePainter"), "message"));
		// The SoundPool is read from MySoundController by reflection, and its Robolectric shadow
		// records which resources were played.
		assertTrue(shadowOf((android.media.SoundPool) TableRun.get(MySoundController.getInstance(), "soundPool")).wasResourcePlayed(R.raw.bell));
		Vibrator vibrator = (Vibrator) run.app.activity.getSystemService(Context.VIBRATOR_SERVICE);
		// The vibrator's shadow keeps the duration of the last vibration.
		assertEquals(500, shadowOf(vibrator).getMilliseconds());
		float left = run.table().getActionTimePartLeft(run.localSeat().getPlayer());
		// The fraction must lie in (0, 1], which shows the action timer started for this turn.
		assertTrue(left > 0 && left <= 1);
		// With a bet to match, the check/call button is labelled Call rather than Check.
		assertEquals("Call", run.button("checkCallButton").getText());
	}

	@Test
	public void foldGivesThePotAway() throws Exception {
		run = new TableRun(100);
		Opponent o = run.heads();
		run.waitLocalTurn();
		// The local player folds its 10, so the opponent takes the whole pot of 30.
		run.tap("foldButton");
		run.app.waitFor("hand over", () -> run.table().isGameOver());
		assertEquals(30, run.table().getSeat(o.id()).getGainedAmount());
		assertFalse(run.localSeat().isWinner());
		// Once the hand is over, the fold button is inactive.
		assertFalse(run.button("foldButton").isActive());
	}

	@Test
	@Config(qualifiers = "w800dp-h480dp-land-mdpi")
	public void foldTappedWhereDrawnOnALandscapeScreen() throws Exception {
		// The @Config qualifier gives an 800x480 landscape mdpi screen.
		run = new TableRun(100);
		Opponent o = run.heads();
		run.waitLocalTurn();
		GLGameView view = GLGameView.getInstance();
		// The view fills the display height, so flipping y with the view height matches where the
		// button is drawn.
		assertEquals(AppDisplay.getDisplayHeight(), view.getHeight());
		GLButton fold = run.button("foldButton");
		// The touch goes to the button's center; its preferred position counts y up from the
		// bottom while touch y counts down, hence the subtraction from the height.
		float x = fold.getPreferredX() + fold.getWidth() / 2, y = view.getHeight() - (fold.getPreferredY() + fold.getHeight() / 2);
		// A down and an up at the same point make a completed tap, which the view passes on to the
		// fold button.
		view.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, x, y, 0));
		view.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, x, y, 0));
		run.app.waitFor("hand over", () -> run.table().isGameOver());
		assertEquals(30, run.table().getSeat(o.id()).getGainedAmount());
	}

	@Test
	public void checkOrCallThenTheFlop() throws Exception {
		run = new TableRun(100);
		Opponent o = run.heads();
		run.waitLocalTurn();
		// Calling brings the local bet from the small blind of 10 up to 20.
		run.tap("checkCallButton");
		run.app.waitFor("call", () -> run.localSeat().getLastAction() == Seat.ACTION_CALL);
		assertEquals(20, run.localSeat().getBet());
		// The opponent's act(1, 0) closes the preflop betting, as the flop wait below shows.
		o.act(1, 0);
		run.app.waitFor("flop", () -> run.table().getCommunityCards().size() == 3);
		assertEquals(Round.FLOP, run.table().getGameState().getRound());
		// 40 = both 20 bets collected into the pot when the flop starts.
		assertEquals(40, run.table().getPotSize());
	}

	@Test
	public void allInToShowdownAndWinner() throws Exception {
		run = new TableRun(100);
		Opponent o = run.heads();
		run.waitLocalTurn();
		run.tap("checkCallButton");
		// The opponent raises the largest amount its game state allows, which the local stack
		// cannot cover.
		o.act(4, o.table.getGameState().getUpperRaiseBound());
		run.waitLocalTurn();
		// Matching the raise takes the whole local stack, so the call-any button reads All-in and
		// plain check/call is inactive.
		assertEquals("All-in", run.button("callAnyButton").getText());
		assertFalse(run.button("checkCallButton").isActive());
		run.tap("callAnyButton");
		// With a player all-in, the board runs out to five cards before the hand ends.
		run.app.waitFor("winner", () -> run.table().isGameOver() && run.table().getCommunityCards().size() == 5);
		Seat other = run.table().getSeat(o.id());
		assertFalse(other.hasFaceDownCards());
		// Seed 2: the opponent's hand wins both stacks.
		assertTrue(other.isWinner());
		assertEquals(1050, other.getGainedAmount());
	}

	@Test
	public void raiseWithTheSliderConfirmOrCancel() throws Exception {
		run = new TableRun(100);
		run.heads();
		run.waitLocalTurn();
		// Raise opens the slider; nothing is sent yet.
		run.tap("raiseButton");
		assertTrue(GLGameView.getInstance().isRaiseSliderShown());
		// The slider and its getX and getPreferredHeight methods are reached by reflection, since
		// GameControlsManager does not expose them.
		Object slider = TableRun.get(run.controls(), "raiseSlider");
		int x = (Integer) TableRun.call(slider, "getX") + 1, h = (Integer) TableRun.call(slider, "getPreferredHeight");
		((GameControlsManager) run.controls()).onTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, x, h, 0));
		// After the touch on the slider, the confirm button reads Cancel.
		assertEquals("Cancel", run.button("raiseConfirmButton").getText());
		// Tapping it then closes the slider, and the bet stays at the small blind of 10.
		run.tap("raiseConfirmButton");
		assertFalse(GLGameView.getInstance().isRaiseSliderShown());
		assertEquals(10, run.localSeat().getBet());
		run.tap("raiseButton");
		// A reopened slider offers Confirm again.
		assertEquals("Confirm", run.button("raiseConfirmButton").getText());
		run.tap("raiseConfirmButton");
		run.app.waitFor("raise", () -> run.localSeat().getLastAction() == Seat.ACTION_RAISE);
		// The confirmed raise leaves the local bet at 40.
		assertEquals(40, run.localSeat().getBet());
	}

	@Test
	public void preSelectedActionRunsOnTheTurn() throws Exception {
		run = new TableRun(100);
		Opponent o = run.heads();
		run.waitLocalTurn();
		// The local call passes the turn to the opponent.
		run.tap("checkCallButton");
		run.app.waitFor("opponent's turn", () -> run.table().isNextToAct(o.id()));
		// A tap on check/call during the opponent's turn ticks the button instead of acting, and
		// the game records scheduled action 1.
		run.tap("checkCallButton");
		assertTrue(((GLCheckButton) run.button("checkCallButton")).isChecked());
		assertEquals(1, run.game().getScheduledAction());
		// The first opponent act closes preflop; the second acts on the flop, after which the
		// ticked check runs for the local player and play moves on to the turn.
		o.act(1, 0);
		o.act(1, 0);
		run.app.waitFor("scheduled check, then the turn", () -> run.table().getGameState().getRound() == Round.TURN);
		// Once the scheduled action has run, it is reset to -1.
		assertEquals(-1, run.game().getScheduledAction());
	}

	@Test
	public void chatSentThroughThePromptAndShownAtTheSendersSeat() throws Exception {
		run = new TableRun(100);
		Opponent o = run.heads();
		// The chat button opens a prompt, which this test finds by its empty title.
		run.tap("chatButton");
		AlertDialog prompt = run.app.waitForDialog("");
		((EditText) TableRun.get(TableRun.get(run.controls(), "sendChatMessageDialog"), "input")).setText("hello");
		// The text goes into the dialog's EditText, read by reflection, before the positive button
		// sends it.
		run.app.click(prompt, DialogInterface.BUTTON_POSITIVE);
		run.app.waitFor("own bubble", () -> chatAt(run.localSeat()).equals("hello"));
		// The opponent's own GameController sends the message to the server directly.
		o.game.execSendChatMessage("hi there");
		run.app.waitFor("opponent's bubble", () -> chatAt(run.table().getSeat(o.id())).equals("hi there"));
	}

	@Test
	public void profilePopupOfASeatedPlayer() throws Exception {
		run = new TableRun(100);
		Opponent o = run.heads();
		Seat seat = run.table().getSeat(o.id());
		// The seat buttons are indexed by seat number, so the opponent's seat id picks its button.
		List<?> buttons = (List<?>) TableRun.get(TableRun.get(run.controls(), "tableSeatsWidget"), "seatButtons");
		((GLButton) buttons.get(seat.getId().getId())).performClick();
		// Idling lets the click's work finish before the popup is checked.
		run.app.idle(10);
		assertTrue(GLGameView.getInstance().isProfilePopupShown());
		Object popup = TableRun.get(TableRun.get(run.game(), "view"), "profilePopupPainter");
		// The popup painter must hold the clicked seat's player, compared here by display name.
		assertEquals(seat.getPlayer().getDisplayName(), ((SeatedPlayer) TableRun.get(popup, "player")).getDisplayName());
		((GLButton) TableRun.get(TableRun.get(run.controls(), "tableSeatsWidget"), "profileCloseButton")).performClick();
		assertFalse(GLGameView.getInstance().isProfilePopupShown());
	}

	@Test
	public void leaveTableConfirmedBackToTheLobbyWithChipsReloaded() throws Exception {
		run = new TableRun(100);
		// The chip count is read before sitting; no hand is dealt, so after leaving the reloaded
		// count must match it.
		long before = run.chips();
		run.playNow();
		run.tap("backButton");
		// Back asks for confirmation, and only the positive button leaves.
		run.app.click(run.app.waitForDialog("Are you sure you want to leave the table?"), DialogInterface.BUTTON_POSITIVE);
		run.app.waitFor("lobby", () -> !run.isTableShown() && run.app.activity.findViewById(R.id.playNowButton) != null);
		run.app.waitFor("chips reloaded", () -> run.chips() == before);
		assertFalse(run.table().isJoined());
	}

	@Test
	public void anotherPlayerLeavesAndTheWaitComesBack() throws Exception {
		run = new TableRun(100);
		Opponent o = run.heads();
		assertEquals(2, run.table().getSeats().getOccupiedSeatsCount());
		// The opponent leaves through its own controller, and the local table must drop to one
		// occupied seat and wait again.
		o.game.execLeaveTable();
		run.app.waitFor("seat vacated", () -> run.table().getSeats().getOccupiedSeatsCount() == 1);
		run.app.waitForDialog("Waiting for another player...");
	}

	@Test
	public void joiningARunningHandWaitsForTheNext() throws Exception {
		run = new TableRun(100);
		// Two opponents seat first and start a hand without the local player.
		run.opponent("a").playNow();
		Opponent b = run.opponent("b").playNow();
		run.app.waitFor("hand running", () -> !b.table.isGameOver() && b.table.hasNextToAct());
		run.playNow();
		// Joining mid-hand shows a wait dialog and deals no cards until the next hand.
		run.app.waitForDialog("Please wait for the next hand");
		assertFalse(run.localSeat().hasCards());
	}

	/**
	 * The chat bubble text is reached by reflection: the view's drawable, its table painter, the
	 * seat painter at the seat's index, then that painter's chat message painter. String.valueOf
	 * turns a missing message into "null", so the polled equals() calls never throw.
	 */
	private static String chatAt(Seat seat) {
		Object painters = TableRun.get(TableRun.get(GLGameView.getInstance(), "drawable"), "tablePainter");
		Object seatPainter = ((Object[]) TableRun.get(painters, "seatPainters"))[seat.getId().getId()];
		return String.valueOf(TableRun.get(TableRun.get(seatPainter, "chatMessagePainter"), "message"));
	}
}

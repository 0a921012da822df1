package com.elvefen.pokr.android.view.canvas;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;

import com.elvefen.pokr.AppHarness;
import com.elvefen.pokr.android.view.game.opengl.GLGameView;
import com.elvefen.pokr.lib.R;

import java.lang.reflect.Field;
import java.util.List;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import server.PokerServer;

/**
 * Lobby jobs, each from MainActivity against the stand-in server.
 */
@RunWith(RobolectricTestRunner.class)
public class LobbyJobsTest {

	private AppHarness app;

	@After
	public void tearDown() throws Exception {
		if (app != null) {
			app.stop();
		}
	}

	private LobbyView startInLobby() throws Exception {
		app = AppHarness.start();
		LobbyView lobby = app.waitForView(LobbyView.class);
		app.click(app.waitForDialog("Bonus granted"), DialogInterface.BUTTON_POSITIVE);
		return lobby;
	}

	/** The server's info message, and once it is closed the daily bonus. */
	@Test
	public void infoMessageThenDailyBonus() throws Exception {
		app = AppHarness.start(new PokerServer(3, 1000, "Welcome to the tables"));
		AlertDialog info = app.waitForDialog("Welcome to the tables");
		app.click(info, DialogInterface.BUTTON_POSITIVE);
		String bonus = AppHarness.message(app.waitForDialog("Bonus granted: "));
		assertTrue(bonus, bonus.contains("500"));
	}

	/** The lobby shows the player's name, avatar, chips (with the bonus), level and experience. */
	@Test
	public void lobbyShowsPlayer() throws Exception {
		LobbyView lobby = startInLobby();
		app.waitFor("chips with bonus", () -> AppHarness.drawnText(lobby).contains("1,500"));
		String text = AppHarness.drawnText(lobby);
		assertTrue(text, text.contains("Guest1") && text.contains("Lv.\n1\n"));
		String drawing = AppHarness.drawing(lobby);
		assertTrue(drawing, drawing.contains("avatar_1") && drawing.contains("experience_meter_button"));
	}

	/** Back in the lobby asks, and Yes ends the app. */
	@Test
	public void exitFromLobby() throws Exception {
		startInLobby();
		app.back();
		app.click(app.waitForDialog("Are you sure you want to exit?"), DialogInterface.BUTTON_POSITIVE);
		app.waitFor("activity finished", () -> app.activity.isFinishing());
	}

	/** Back on the connecting screen asks too, saying the app will close. */
	@Test
	public void exitFromConnectingScreen() throws Exception {
		app = AppHarness.startOffline();
		app.waitForView(ConnectingView.class);
		app.back();
		app.click(app.waitForDialog("This will close the application"), DialogInterface.BUTTON_POSITIVE);
		app.waitFor("activity finished", () -> app.activity.isFinishing());
	}

	/** Play now without the chips for any table; Get chips opens the chips shop. */
	@Test
	public void notEnoughChips() throws Exception {
		LobbyView lobby = startInLobby();
		app.setOnServer("chips", 5L);
		lobby.findViewById(R.id.playNowButton).performClick();
		AlertDialog dialog = app.waitForDialog("Not enough chips to join any table");
		assertEquals("Dismiss", dialog.getButton(DialogInterface.BUTTON_POSITIVE).getText().toString());
		app.click(dialog, DialogInterface.BUTTON_NEUTRAL);
		app.waitForView(BuyChipsView.class);
	}

	/**
	 * The sit-in fails (the chips went between finding the table and sitting down); Retry,
	 * with the chips back, seats the player.
	 */
	@Test
	public void noTablesThenRetry() throws Exception {
		LobbyView lobby = startInLobby();
		lobby.findViewById(R.id.playNowButton).performClick();
		Field tables = PokerServer.class.getDeclaredField("tables");
		tables.setAccessible(true);
		// Polled without running the main looper, so the client is not let on meanwhile.
		for (long end = System.currentTimeMillis() + AppHarness.WAIT_MILLIS; ((List<?>) tables.get(app.server)).isEmpty()
				&& System.currentTimeMillis() < end;) {
			Thread.sleep(1);
		}
		app.setOnServer("chips", 5L);
		AlertDialog dialog = app.waitForDialog("There are no vacant tables available");
		assertEquals("Report a problem", dialog.getButton(DialogInterface.BUTTON_NEGATIVE).getText().toString());
		app.setOnServer("chips", 1000L);
		app.click(dialog, DialogInterface.BUTTON_POSITIVE);
		app.waitForView(GLGameView.class);
	}

	/** Like it and More apps hand market links to Android. */
	@Test
	public void likeItAndMoreApps() throws Exception {
		LobbyView lobby = startInLobby();
		lobby.findViewById(R.id.likeItButton).performClick();
		Intent like = app.nextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, like.getAction());
		assertEquals("market://details?id=com.elvefen.pokr", like.getDataString());
		lobby.findViewById(R.id.moreAppsButton).performClick();
		assertEquals("market://search?q=pub:Elvefen", app.nextStartedActivity().getDataString());
	}
}

package com.elvefen.pokr.android.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Looper;
import android.os.Process;

import com.elvefen.common.Shared;
import com.elvefen.pokr.AppHarness;
import com.elvefen.pokr.android.view.activity.MainActivity;
import com.elvefen.pokr.lib.R;
import com.elvefen.pokr.android.view.canvas.LobbyView;
import com.elvefen.pokr.android.view.game.Opponent;
import com.elvefen.pokr.android.view.game.TableRun;
import com.elvefen.pokr.common.app.PokerSettings;
import com.elvefen.pokr.common.app.Texts;
import com.elvefen.pokr.common.model.client.Client;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowProcess;

import market.StandInMarket;
import server.PokerServer;

@RunWith(RobolectricTestRunner.class)
public class PokerAppTest {

	private AppHarness app;

	@After
	public void tearDown() throws Exception {
		if (app != null) {
			app.stop();
		}
	}

	/**
	 * The start reaches the lobby; exit disconnects, lets go of billing and closes; a
	 * new start in the same process connects again.
	 */
	@Test
	public void startReachesTheLobbyAndExitDisconnectsFirst() throws Exception {
		StandInMarket.bind(RuntimeEnvironment.getApplication());
		app = AppHarness.start();
		app.waitForView(LobbyView.class);

		PokerApp.getInstance().exit();
		app.waitFor("activity finishing", () -> app.activity.isFinishing());
		assertFalse(shadowOf(RuntimeEnvironment.getApplication()).getUnboundServiceConnections().isEmpty());
		assertFalse(ShadowProcess.wasKilled(Process.myPid()));

		MainActivity again = Robolectric.buildActivity(MainActivity.class).setup().get();
		app.waitFor("lobby after a new start", () -> again.findViewById(R.id.playNowButton) != null);
	}

	/**
	 * A second client with the same device pin logs in as the same guest; the first is told
	 * "Logged out by server" and its OK ends it, while the second plays on.
	 */
	@Test
	public void secondLoginOfTheAccountLogsTheFirstClientOut() throws Exception {
		app = AppHarness.start();
		app.waitForView(LobbyView.class);
		Client client = (Client) TableRun.client();
		Opponent second = new Opponent(client.getDevicePin(), app);

		app.click(app.waitForDialog("Logged out by server"), DialogInterface.BUTTON_POSITIVE);
		app.waitFor("process ended", () -> ShadowProcess.wasKilled(Process.myPid()));
		second.playNow();
		second.disconnect();
	}

	/** A refused protocol asks for an update; OK opens the market page and ends the app. */
	@Test
	public void refusedProtocolAsksForUpdateThenOpensTheMarketAndExits() throws Exception {
		app = AppHarness.start(new PokerServer(4, 1000, null));
		app.click(app.waitForDialog(Texts.PLEASE_UPDATE), DialogInterface.BUTTON_POSITIVE);
		assertEquals("market://details?id=" + app.activity.getPackageName(), app.nextStartedActivity().getDataString());
		app.waitFor("process ended", () -> ShadowProcess.wasKilled(Process.myPid()));
	}

	/**
	 * With no server, connecting retries, and gives up once a minute has passed since the first
	 * attempt (its start set back a minute rather than waited for); Retry connects once the server is up.
	 */
	@Test
	public void connectGivesUpWithNoServerAndRetryConnectsOnceItIsUp() throws Exception {
		app = AppHarness.startOffline();
		Object client = TableRun.client();
		app.waitFor("a second attempt", () -> (Integer) TableRun.get(client, "connectAttempts") > 1);
		assertNull(AppHarness.dialog("Connection failed"));
		TableRun.set(client, "connectStartedAt", System.currentTimeMillis() - PokerSettings.CONNECT_GIVE_UP_TIMEOUT);
		AlertDialog failed = app.waitForDialog("Connection failed");

		app.server.start(PokerSettings.SERVER_PORT);
		app.click(failed, DialogInterface.BUTTON_POSITIVE);
		app.waitForView(LobbyView.class);
	}

	/**
	 * A reconnect asked for when the connect has given up, with no session and no connection,
	 * starts over as a connect does.
	 */
	@Test
	public void reconnectWithNoSessionOrConnectionStartsOver() throws Exception {
		app = AppHarness.startOffline();
		Client client = (Client) TableRun.client();
		app.waitFor("a second attempt", () -> (Integer) TableRun.get(client, "connectAttempts") > 1);
		TableRun.set(client, "connectStartedAt", System.currentTimeMillis() - PokerSettings.CONNECT_GIVE_UP_TIMEOUT);
		app.waitForDialog("Connection failed");

		app.server.start(PokerSettings.SERVER_PORT);
		client.doReconnect(0);
		app.waitForView(LobbyView.class);
	}

	@Test
	public void fatalErrorIsShownAndEndsTheAppOnOk() {
		Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
		Shared.setActivity(activity);

		PokerApp.getInstance().onError("Login failed. Please try again", true);
		shadowOf(Looper.getMainLooper()).idle();
		AlertDialog dialog = AppHarness.dialog("Login failed. Please try again");
		assertFalse(activity.isFinishing());

		dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertTrue(activity.isFinishing());
		assertTrue(ShadowProcess.wasKilled(Process.myPid()));
	}
}

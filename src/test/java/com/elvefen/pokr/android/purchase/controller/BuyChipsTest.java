/*
 * Each test opens the shop from the lobby after dismissing the bonus dialog, with the server's
 * chip count already set above what the lobby shows. marketAnswers counts the response-code
 * broadcasts sent so far. drawnText reads the chips the lobby paints. The tests tell a cancelled
 * purchase from a paid one by whether a success dialog appears and whether the lobby's figure
 * changes.
 */
package com.elvefen.pokr.android.purchase.controller;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.content.Intent;

import com.elvefen.pokr.AppHarness;
import com.elvefen.pokr.android.purchase.playbook.helper.Consts;
import com.elvefen.pokr.android.view.canvas.BuyChipsView;
import com.elvefen.pokr.android.view.canvas.LobbyView;
import com.elvefen.pokr.lib.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import market.StandInMarket;

/**
 * The chips shop, from the lobby's Buy chips, against the stand-in market; the stand-in
 * server's balance is raised beforehand as the market's payment would, so only a reload shows it.
 */
@RunWith(RobolectricTestRunner.class)
public class BuyChipsTest {

	private AppHarness app;
	private StandInMarket market;
	private LobbyView lobby;
	private BuyChipsView buyChips;

	@Before
	public void openBuyChips() throws Exception {
		market = StandInMarket.bind(RuntimeEnvironment.getApplication());
		app = AppHarness.start();
		lobby = app.waitForView(LobbyView.class);
		// The bonus dialog is dismissed first, then the test waits until the lobby paints the
		// 1,500 chips that include the bonus.
		app.click(app.waitForDialog("Bonus granted"), DialogInterface.BUTTON_POSITIVE);
		app.waitFor("chips with bonus", () -> AppHarness.drawnText(lobby).contains("1,500"));
		// The server now holds 21,500 while the lobby still shows 1,500; only a reload brings the
		// new figure.
		app.setOnServer("chips", 21500L);
		lobby.findViewById(R.id.buyChipsButton).performClick();
		buyChips = app.waitForView(BuyChipsView.class);
	}

	@After
	public void tearDown() throws Exception {
		app.stop();
	}

	/**
	 * Clicks the buyChipsButton inside the buyChipsButton5 row, which the tests treat as the
	 * smallest pack.
	 */
	private void tapSmallestPack() {
		buyChips.findViewById(R.id.buyChipsButton5).findViewById(R.id.buyChipsButton).performClick();
	}

	/**
	 * Idles first so pending broadcasts are sent. It then counts every response-code broadcast so
	 * far whose code extra equals the code's ordinal. The default of -1 never matches an ordinal.
	 */
	private int marketAnswers(Consts.ResponseCode code) {
		app.idle(50);
		int answers = 0;
		for (Intent intent : shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents()) {
			if (Consts.ACTION_RESPONSE_CODE.equals(intent.getAction())
					&& intent.getIntExtra(Consts.INAPP_RESPONSE_CODE, -1) == code.ordinal()) {
				answers++;
			}
		}
		return answers;
	}

	@Test
	public void unpaidPackEndsCancelledOnceAndCanBeTappedAgain() {
		tapSmallestPack();
		// Two taps in a row produce only one cancelled answer.
		tapSmallestPack();
		assertEquals(1, marketAnswers(Consts.ResponseCode.RESULT_USER_CANCELED));
		tapSmallestPack();
		// After the first purchase has ended, a third tap is accepted and brings the count to two.
		assertEquals(2, marketAnswers(Consts.ResponseCode.RESULT_USER_CANCELED));
		app.idle(500);
		// With no payment, the lobby still shows 1,500 and no success dialog appears.
		assertTrue(AppHarness.drawnText(lobby).contains("1,500"));
		assertEquals(null, AppHarness.dialog("Successfully purchased"));
	}

	@Test
	public void paidPackReloadsThePlayerAndNamesThePack() {
		market.answerPurchased(true);
		tapSmallestPack();
		app.waitForDialog("Successfully purchased 270K chips");
		// The reload picks up the server's 21,500.
		app.waitFor("reloaded chips", () -> AppHarness.drawnText(lobby).contains("21,500"));
	}
}

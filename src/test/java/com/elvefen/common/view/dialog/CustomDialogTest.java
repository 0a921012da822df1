/*
 * Checks the AlertDialog that CustomDialog builds, using Robolectric's dialog shadow. show takes a
 * text and then label and listener pairs for the positive, neutral and negative buttons. A null
 * label leaves that button hidden. A click reports the button's which value to its listener
 * without closing the dialog. yesNoDialog's No closes the dialog without calling the listener.
 */
package com.elvefen.common.view.dialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.view.View;
import android.widget.Button;

import com.elvefen.common.Shared;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

import java.util.ArrayList;

@RunWith(RobolectricTestRunner.class)
public class CustomDialogTest {

	private final ArrayList<Integer> clicks = new ArrayList<Integer>();

	/**
	 * Records the which value of every click, so a test can check both that a listener ran and for
	 * which button.
	 */
	private final DialogInterface.OnClickListener listener = new DialogInterface.OnClickListener() {
		@Override
		public void onClick(DialogInterface dialog, int which) {
			clicks.add(which);
		}
	};

	@Before
	public void setUp() {
		Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
		// Each test starts from a fresh started activity registered in Shared.
		Shared.setActivity(activity);
	}

	@Test
	public void showsTheGivenButtonsAndLeavesOutANullOne() {
		new CustomDialog().show("Waiting", "Play now", listener, null, null, "Back to lobby", listener);

		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		assertTrue(dialog.isShowing());
		assertButton(dialog, DialogInterface.BUTTON_POSITIVE, "Play now");
		// The neutral label is null, so that button exists but is GONE.
		assertEquals(View.GONE, dialog.getButton(DialogInterface.BUTTON_NEUTRAL).getVisibility());
		assertButton(dialog, DialogInterface.BUTTON_NEGATIVE, "Back to lobby");
	}

	@Test
	public void aButtonCallsItsListenerAndLeavesTheDialogOpenUntilClosed() {
		CustomDialog customDialog = new CustomDialog();
		// Retry and Quit have null listeners; only the neutral button reports clicks here.
		customDialog.show("Connection failed", "Retry", null, "Report a problem", listener, "Quit", null);
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();

		dialog.getButton(DialogInterface.BUTTON_NEUTRAL).performClick();

		assertEquals(1, clicks.size());
		assertEquals(DialogInterface.BUTTON_NEUTRAL, (int) clicks.get(0));
		// The click does not dismiss the dialog; it stays open until close is called.
		assertTrue(dialog.isShowing());

		customDialog.close();
		assertFalse(dialog.isShowing());
	}

	@Test
	public void yesCallsTheListenerAndNoCloses() {
		CustomDialog customDialog = new CustomDialog();
		customDialog.yesNoDialog("Exit?", listener);
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();

		dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		assertEquals(1, clicks.size());
		assertTrue(dialog.isShowing());

		dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
		// No leaves the click count at one and dismisses the dialog.
		assertEquals(1, clicks.size());
		assertFalse(dialog.isShowing());
	}

	private static void assertButton(AlertDialog dialog, int which, String label) {
		Button button = dialog.getButton(which);
		assertEquals(View.VISIBLE, button.getVisibility());
		assertEquals(label, button.getText().toString());
	}
}

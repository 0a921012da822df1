/*
 * Tests the profile screen and its name and avatar editors, starting from a server built with a
 * "Hello" info message. setUp therefore leaves the app in the lobby with that message still open.
 * Every test enters through openProfile, which closes the message and the bonus dialog and waits
 * until the lobby draws the chips with the bonus. Only then does it open the profile. Server
 * values set before openProfile are the ones the profile shows. resourceName maps an ImageView's
 * drawable back to its resource entry name, so pictures can be compared by name.
 */
package com.elvefen.pokr.android.view.canvas;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.elvefen.pokr.AppHarness;
import com.elvefen.pokr.lib.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import server.PokerServer;

/**
 * Profile jobs, from the lobby's Profile button, against the stand-in server.
 */
@RunWith(RobolectricTestRunner.class)
public class ProfileJobsTest {

	private AppHarness app;
	private LobbyView lobby;

	/** Logged in, with the info message still open: the player is loaded again after it. */
	@Before
	public void setUp() throws Exception {
		app = AppHarness.start(new PokerServer(3, 1000, "Hello"));
		lobby = app.waitForView(LobbyView.class);
		// The message is only awaited here; closing it is left to openProfile, so a test can still
		// change server values before the player is loaded again.
		app.waitForDialog("Hello");
	}

	@After
	public void tearDown() throws Exception {
		app.stop();
	}

	private ProfileView openProfile() {
		app.click(app.waitForDialog("Hello"), DialogInterface.BUTTON_POSITIVE);
		app.click(app.waitForDialog("Bonus granted"), DialogInterface.BUTTON_POSITIVE);
		// Waiting for 1,500 makes sure the reload carrying the bonus has landed before the profile
		// reads the player.
		app.waitFor("chips with bonus", () -> AppHarness.drawnText(lobby).contains("1,500"));
		lobby.findViewById(R.id.profileButton).performClick();
		return app.waitForView(ProfileView.class);
	}

	private String resourceName(ImageView image) {
		// This works only for drawables that Robolectric created from a resource id.
		return app.activity.getResources().getResourceEntryName(shadowOf(image.getDrawable()).getCreatedFromResId());
	}

	/** Name, chips, level, rank, experience, stats and the best hand's cards. */
	@Test
	public void profileShowsStats() throws Exception {
		// These are set while the info message is still open, so the reload that follows it
		// carries them into the profile.
		app.setOnServer("bestHand", new int[] { 48, 49, 50, 51, 0 });
		app.setOnServer("handsPlayed", 60);
		app.setOnServer("biggestWin", 2500L);
		app.setOnServer("handsWon", 15);
		ProfileView profile = openProfile();
		String text = AppHarness.drawnText(profile);
		// 15 hands won out of 60 played gives the 25% shown, and the biggest win of 2500 is drawn
		// as $2,500.
		assertTrue(text, text.contains("Guest1\n2\nLevel\n10/50\n15\n60\n") && text.contains("$2,500\n25%"));
		assertEquals("$1,500", ((TextView) profile.findViewById(R.id.chipsAmtViewProfile)).getText().toString());
		assertEquals("Amateur", ((TextView) profile.findViewById(R.id.playerExperienceRank)).getText().toString());
		assertTrue(resourceName((ImageView) profile.findViewById(R.id.bestHandCard4)).startsWith("card_1_"));
		profile.findViewById(R.id.backButton).performClick();
		app.waitForView(LobbyView.class);
	}

	private EditText openNamePrompt(ProfileView profile) {
		profile.findViewById(R.id.editUserNameProfileButton).performClick();
		// The prompt's view, read from the shadow of the current dialog, is the EditText itself,
		// and it starts out holding the current name.
		EditText input = (EditText) shadowOf(AppHarness.dialog()).getView();
		assertEquals("Guest1", input.getText().toString());
		return input;
	}

	/**
	 * The prompt's Save renames the player; the lobby and the profile show it. A keyboard hidden
	 * with Back stays hidden when the prompt closes.
	 */
	@Test
	public void changeDisplayName() {
		ProfileView profile = openProfile();
		EditText input = openNamePrompt(profile);
		InputMethodManager imm = (InputMethodManager) app.activity.getSystemService(Context.INPUT_METHOD_SERVICE);
		assertTrue(shadowOf(imm).isSoftInputVisible());
		// The keyboard comes up with the prompt; hiding it before Save checks that closing the
		// prompt does not bring it back.
		imm.hideSoftInputFromWindow(input.getWindowToken(), 0);
		input.setText("Ace");
		app.click(AppHarness.dialog(), DialogInterface.BUTTON_POSITIVE);
		app.waitFor("new name", () -> AppHarness.drawnText(profile).contains("Ace\n"));
		assertTrue(AppHarness.drawnText(lobby).contains("Ace\n"));
		assertFalse(shadowOf(imm).isSoftInputVisible());
	}

	/** Symbols PlayerTextValidator refuses are not typed; a blank name is refused. */
	@Test
	public void invalidDisplayNameRefused() {
		ProfileView profile = openProfile();
		EditText input = openNamePrompt(profile);
		input.setText("Ace!");
		// The whole text is refused and the field stays empty; the "!" is not just stripped from
		// the name.
		assertEquals("", input.getText().toString());
		// Spaces get past the input check, but Save refuses them: a failure dialog appears and the
		// old name stays drawn.
		input.setText("   ");
		app.click(AppHarness.dialog(), DialogInterface.BUTTON_POSITIVE);
		app.waitForDialog("ChangeDisplayNameFailed");
		assertTrue(AppHarness.drawnText(profile).contains("Guest1\n"));
	}

	/** The avatar pages; Save changes the avatar, Cancel keeps it. */
	@Test
	public void changeAvatar() {
		ProfileView profile = openProfile();
		profile.findViewById(R.id.editAvatarButton).performClick();
		AvatarSelectView select = app.waitForView(AvatarSelectView.class);
		// The avatar page fills in later, so the test waits until the picture tagged for avatar 7
		// exists before clicking it.
		app.waitFor("avatar page", () -> select.findViewWithTag("http://avatars.example/avatar/7.png") != null);
		select.findViewWithTag("http://avatars.example/avatar/7.png").performClick();
		select.findViewById(R.id.saveButton).performClick();
		ImageView avatar = profile.findViewById(R.id.avatarProfileImage);
		app.waitFor("avatar 7", () -> "avatar_7".equals(resourceName(avatar)));

		avatar.performClick();
		app.waitForView(AvatarSelectView.class);
		app.waitFor("avatar page", () -> select.findViewWithTag("http://avatars.example/avatar/3.png") != null);
		select.findViewWithTag("http://avatars.example/avatar/3.png").performClick();
		select.findViewById(R.id.cancelButton).performClick();
		app.waitForView(ProfileView.class);
		// Idling gives any unwanted change time to show before the check that Cancel kept avatar
		// 7.
		app.idle(200);
		assertEquals("avatar_7", resourceName(avatar));
	}

	/** Get chips on the profile opens the chips shop. */
	@Test
	public void getChips() {
		openProfile().findViewById(R.id.getChipsProfileButton).performClick();
		app.waitForView(BuyChipsView.class);
	}
}

/*
 * Drives the activity's options menu and the help screens reached from the lobby, reading results
 * from views, sound and persistence state, and the intents the activity starts. setUp starts
 * AppHarness, waits for the lobby and answers the bonus dialog. It then fills a RoboMenu through
 * onCreateOptionsMenu, so every test finds its items by their current title through select.
 * Started mail intents go through mailOf, which requires a chooser wrapped around a send intent.
 * tearDown stops the harness only if start returned one.
 */
package com.elvefen.pokr.android.view.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.AlertDialog;
import android.app.Instrumentation;
import android.content.DialogInterface;
import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;

import com.elvefen.common.SoundController;
import com.elvefen.pokr.AppHarness;
import com.elvefen.pokr.android.view.canvas.ControlsHelpView;
import com.elvefen.pokr.android.view.canvas.HandRankHelpView;
import com.elvefen.pokr.android.view.canvas.HelpView;
import com.elvefen.pokr.android.view.canvas.LobbyView;
import com.elvefen.pokr.android.view.canvas.OptionsView;
import com.elvefen.pokr.android.view.dialog.LikeItDialog;
import com.elvefen.pokr.android.view.game.opengl.GLGameView;
import com.elvefen.pokr.common.app.MyPersistence;
import com.elvefen.pokr.lib.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.fakes.RoboMenu;

/**
 * The activity menu's jobs and the screens it opens, from the lobby, against the stand-in server.
 */
@RunWith(RobolectricTestRunner.class)
public class MenuJobsTest {

	private AppHarness app;
	private LobbyView lobby;
	/**
	 * Built once in setUp; item titles can change after a selection, and select always matches the
	 * title as it is now.
	 */
	private RoboMenu menu;

	@Before
	public void setUp() throws Exception {
		app = AppHarness.start();
		lobby = app.waitForView(LobbyView.class);
		app.click(app.waitForDialog("Bonus granted"), DialogInterface.BUTTON_POSITIVE);
		menu = new RoboMenu(app.activity);
		app.activity.onCreateOptionsMenu(menu);
	}

	@After
	public void tearDown() throws Exception {
		if (app != null) {
			app.stop();
		}
	}

	/**
	 * Fires the first item whose title matches exactly and then idles the harness so the job runs.
	 * The item is returned so its new title can be read. An unknown title fails the test.
	 */
	private MenuItem select(String title) {
		for (int i = 0; i < menu.size(); i++) {
			if (menu.getItem(i).getTitle().toString().equals(title)) {
				app.activity.onOptionsItemSelected(menu.getItem(i));
				app.idle(10);
				return menu.getItem(i);
			}
		}
		throw new AssertionError("No menu item " + title);
	}

	/**
	 * Fails early if the activity started anything other than a chooser around ACTION_SEND; the
	 * mail itself is the chooser's EXTRA_INTENT.
	 */
	private Intent mailOf(Intent chooser) {
		assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
		Intent mail = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals(Intent.ACTION_SEND, mail.getAction());
		return mail;
	}

	/** The options' boxes change sound and vibration, and the choice outlives the app's end in the background. */
	@Test
	public void options() throws Exception {
		select("Options");
		OptionsView options = app.waitForView(OptionsView.class);
		CheckBox sound = options.findViewById(R.id.soundCheckBox);
		CheckBox vibration = options.findViewById(R.id.vibrationCheckBox);
		// Both boxes must start checked, so the two clicks turn both settings off.
		assertTrue(sound.isChecked() && vibration.isChecked());
		sound.performClick();
		vibration.performClick();
		options.findViewById(R.id.backButton).performClick();
		app.waitForView(LobbyView.class);
		// The activity is paused before anything is read, so the reads see what is left after a
		// move to the background.
		new Instrumentation().callActivityOnPause(app.activity);
		new MyPersistence();
		assertFalse(SoundController.getGenericInstance().isSoundEnabled());
		assertFalse(MyPersistence.isVibroEnabled());
	}

	/**
	 * Only direct children are searched, and the first ViewPager wins; none at all fails the test.
	 */
	private ViewPager pager(ViewGroup view) {
		for (int i = 0; i < view.getChildCount(); i++) {
			if (view.getChildAt(i) instanceof ViewPager) {
				return (ViewPager) view.getChildAt(i);
			}
		}
		throw new AssertionError("No pager");
	}

	/** Help's tutorial and hand ranks slideshows, page by page, and one problem report. */
	@Test
	public void help() {
		lobby.findViewById(R.id.helpButton).performClick();
		HelpView help = app.waitForView(HelpView.class);
		help.findViewById(R.id.helpTutorialButton).performClick();
		ControlsHelpView tutorial = app.waitForView(ControlsHelpView.class);
		View prev = tutorial.findViewById(R.id.buttonPrevImage);
		View next = tutorial.findViewById(R.id.buttonNextImage);
		// With two pages, page 1 is the last one, so previous shows and next hides; page 0 gives
		// the reverse.
		assertEquals(2, pager(tutorial).getAdapter().getCount());
		pager(tutorial).setCurrentItem(1);
		assertTrue(prev.getVisibility() == View.VISIBLE && next.getVisibility() == View.INVISIBLE);
		pager(tutorial).setCurrentItem(0);
		assertTrue(prev.getVisibility() == View.INVISIBLE && next.getVisibility() == View.VISIBLE);
		tutorial.findViewById(R.id.backButton).performClick();
		app.waitForView(HelpView.class).findViewById(R.id.helpHandRankButton).performClick();
		HandRankHelpView ranks = app.waitForView(HandRankHelpView.class);
		assertEquals(2, pager(ranks).getAdapter().getCount());
		ranks.findViewById(R.id.backButton).performClick();
		app.waitForView(HelpView.class).findViewById(R.id.helpReportProblemButton).performClick();
		assertTrue(mailOf(app.nextStartedActivity()).getStringExtra(Intent.EXTRA_SUBJECT).endsWith("Problem report"));
		// A second click on the same help screen starts no activity, so only one report goes out.
		help.findViewById(R.id.helpReportProblemButton).performClick();
		assertNull(app.nextStartedActivity());
		help.findViewById(R.id.backButton).performClick();
		app.waitForView(LobbyView.class);
	}

	/** The sound item switches the sound and its title names the next switch. */
	@Test
	public void turnSound() {
		// select returns the same MenuItem, whose title has changed in place to name the opposite
		// switch; the next select has to use that new title.
		MenuItem item = select("Turn sound off");
		assertFalse(SoundController.getGenericInstance().isSoundEnabled());
		assertEquals("Turn sound on", item.getTitle().toString());
		select("Turn sound on");
		assertTrue(SoundController.getGenericInstance().isSoundEnabled());
	}

	/** Later keeps asking, Like it opens the market page and stops the asking. */
	@Test
	public void likeItDialog() {
		select("Like it");
		AlertDialog dialog = app.waitForDialog("Please let other people know about this app");
		assertEquals("Dismiss", dialog.getButton(DialogInterface.BUTTON_NEGATIVE).getText().toString());
		// The neutral button closes the dialog without setting wasShown, so Like it opens the
		// dialog again; only the positive button starts the market intent and sets the flag.
		app.click(dialog, DialogInterface.BUTTON_NEUTRAL);
		assertFalse(dialog.isShowing());
		assertFalse(LikeItDialog.wasShown());
		select("Like it");
		app.click(app.waitForDialog("Please let other people know"), DialogInterface.BUTTON_POSITIVE);
		assertEquals("market://details?id=com.elvefen.pokr", app.nextStartedActivity().getDataString());
		assertTrue(LikeItDialog.wasShown());
	}

	/** Request a feature hands a mail to Android. */
	@Test
	public void requestFeature() {
		select("Request a feature");
		assertTrue(mailOf(app.nextStartedActivity()).getStringExtra(Intent.EXTRA_SUBJECT).endsWith("Feature request"));
	}

	/** Report a problem hands a mail with the log to Android. */
	@Test
	public void reportProblem() {
		select("Report a problem");
		Intent mail = mailOf(app.nextStartedActivity());
		assertTrue(mail.getStringExtra(Intent.EXTRA_TEXT).contains("Log:"));
	}

	/** More opens the publisher's apps in the market. */
	@Test
	public void more() {
		select("More");
		assertEquals("market://search?q=pub:Elvefen", app.nextStartedActivity().getDataString());
	}

	/** Leaving a table the fifth time brings the Like-it prompt. */
	@Test
	public void likeItPromptOnFifthTableClose() {
		// Each round is play now, back, and a confirmed leave. idle(100) gives a prompt time to
		// appear. After rounds one to four no Like-it dialog may be open; after the fifth round it
		// must be.
		for (int i = 0; i < 5; i++) {
			lobby.findViewById(R.id.playNowButton).performClick();
			app.waitForView(GLGameView.class);
			app.back();
			app.click(app.waitForDialog("Are you sure you want to leave the table?"), DialogInterface.BUTTON_POSITIVE);
			app.waitForView(LobbyView.class);
			app.idle(100);
			if (i < 4)
				assertNull(AppHarness.dialog("Please let other people know"));
		}
		app.waitForDialog("Please let other people know");
	}
}

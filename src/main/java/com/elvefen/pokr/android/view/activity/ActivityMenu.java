/*
 * Builds the app's options menu of seven entries and sends each selection to the sound controller,
 * the like-it dialog, the app's options and help views, the mailer or the more-apps action. The
 * sound entry's title is read from the shared sound controller's mute state when the menu is built
 * and again after each toggle. Context menus add nothing and handle nothing.
 */
package com.elvefen.pokr.android.view.activity;

import android.view.ContextMenu;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;

import com.elvefen.common.util.Mailer;
import com.elvefen.common.view.activity.iActivityMenu;
import com.elvefen.pokr.android.app.MySoundController;
import com.elvefen.pokr.android.app.PokerApp;
import com.elvefen.pokr.android.view.dialog.LikeItDialog;

public class ActivityMenu implements iActivityMenu {

	/**
	 * Each id is the previous one plus one, giving 0 to 6, so every entry has a distinct id that
	 * also serves as its switch case; all entries use group 0 and order 0, so they appear in the
	 * order they are added.
	 */
	private static final int TURN_SOUND = 0;
	private static final int LIKE_IT = TURN_SOUND + 1;
	private static final int OPTIONS = LIKE_IT + 1;
	private static final int HELP = OPTIONS + 1;
	private static final int REQUEST_A_FEATURE = HELP + 1;
	private static final int REPORT_A_PROBLEM = REQUEST_A_FEATURE + 1;
	private static final int MORE = REPORT_A_PROBLEM + 1;

	@Override
	public void onCreateOptionsMenu(Menu menu) {
		menu.add(0, TURN_SOUND, 0, getTurnSoundTitle());
		menu.add(0, LIKE_IT, 0, "Like it");
		menu.add(0, OPTIONS, 0, "Options");
		menu.add(0, HELP, 0, "Help");
		menu.add(0, REQUEST_A_FEATURE, 0, "Request a feature");
		menu.add(0, REPORT_A_PROBLEM, 0, "Report a problem");
		menu.add(0, MORE, 0, "More");
	}

	private String getTurnSoundTitle() {
		// The title names the action the next tap performs: while muted it reads "Turn sound on",
		// otherwise "Turn sound off".
		return "Turn sound " + (MySoundController.getInstance().isMuted() ? "on" : "off");
	}

	@Override
	public void onCreateContextMenu(ContextMenu menu, View v, ContextMenu.ContextMenuInfo menuInfo) {
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		boolean result = true;
		switch (item.getItemId()) {
			case TURN_SOUND:
				// The title is rebuilt after the toggle so that it reflects the new state rather
				// than the old one.
				MySoundController.getInstance().turnSound(!MySoundController.getInstance().isSoundEnabled());
				item.setTitle(getTurnSoundTitle());
				break;
			case LIKE_IT:
				LikeItDialog.invoke();
				break;
			case OPTIONS:
				PokerApp.getInstance().showOptionsView();
				break;
			case HELP:
				PokerApp.getInstance().showHelpView();
				break;
			case REQUEST_A_FEATURE:
				Mailer.requestNewFeature();
				break;
			case REPORT_A_PROBLEM:
				Mailer.reportAProblem();
				break;
			case MORE:
				PokerApp.moreApps();
				break;
			default:
				// Ids not handled here return false, so the selection is reported as unconsumed.
				result = false;
				break;
		}
		return result;
	}

	@Override
	public boolean onContextItemSelected(MenuItem item) {
		return false;
	}

}

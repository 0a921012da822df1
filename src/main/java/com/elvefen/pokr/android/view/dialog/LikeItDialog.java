/*
 * Static helper that shows a three-choice review prompt and keeps a persisted flag recording the
 * user's answer. invoke logs a statistics event and then shows the prompt. "Like it" and "Dismiss"
 * set the flag, while "Later" only closes the prompt. wasShown reads the flag from the generic
 * persistence store, so callers can decide whether to invoke the prompt again.
 */
package com.elvefen.pokr.android.view.dialog;

import android.content.DialogInterface;

import com.elvefen.common.Statistics;
import com.elvefen.common.view.dialog.CustomDialog;
import com.elvefen.pokr.android.app.PokerApp;
import com.elvefen.pokr.common.app.MyPersistence;

/**
 * Dialog asking the user to rate the app.
 */
public class LikeItDialog {

	/**
	 * invoke pairs indexes 0, 1 and 2 with the like-it, later and dismiss listeners, so reordering
	 * this array changes which action each label triggers.
	 */
	private static final String[] CHOICES = new String[] {
			"Like it",
			"Later",
			"Dismiss" };

	/**
	 * Created lazily by getInstance; every other member is static, so the instance itself holds no
	 * state.
	 */
	private static LikeItDialog instance;
	
	/**
	 * One dialog object is shared by every invoke, and the listeners close that same object.
	 */
	private static CustomDialog likeItDialog = new CustomDialog();
	
	private static final DialogInterface.OnClickListener likeItChoice = new DialogInterface.OnClickListener() {
		
		@Override
		public void onClick(DialogInterface dialog, int which) {
			// The flag is stored before the store page opens, so wasShown reports true from then
			// on even if no review is posted.
			setWasShown(true);
			PokerApp.openMarketLink();
		}
	};

	private static final DialogInterface.OnClickListener laterChoice = new DialogInterface.OnClickListener() {

		@Override
		public void onClick(DialogInterface dialog, int which) {
			// The flag is left unchanged here, so "Later" does not count as an answer.
			likeItDialog.close();
		}
	};

	private static final DialogInterface.OnClickListener dismissChoice = new DialogInterface.OnClickListener() {

		@Override
		public void onClick(DialogInterface dialog, int which) {
			setWasShown(true);
			likeItDialog.close();
		}
	};

	/**
	 * Key under which the flag is persisted; renaming it would stop earlier stored answers from
	 * being found.
	 */
	public static final String LIKE_IT_DIALOG_SHOWN = "likeItDialogShown";

	public static void invoke() {
	  Statistics.onEvent("like_it_dialog");
		likeItDialog.show("Please let other people know about this app by posting a good review!!!",
				CHOICES[0], likeItChoice, CHOICES[1], laterChoice, CHOICES[2], dismissChoice);
	}

	public static boolean wasShown() {
		return MyPersistence.getGenericInstance().getBoolean(LIKE_IT_DIALOG_SHOWN);
	}

	private static void setWasShown(boolean wasShown) {
		MyPersistence.getGenericInstance().set(LIKE_IT_DIALOG_SHOWN, wasShown);
	}

	public static LikeItDialog getInstance() {
		// Built on the first call and returned unchanged on every later call.
		if (null == instance) {
			instance = new LikeItDialog();
		}
		return instance;
	}
}

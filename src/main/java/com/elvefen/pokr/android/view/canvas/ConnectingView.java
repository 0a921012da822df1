/*
 * Provides a single shared screen shown while connecting. Pressing Back opens a yes/no dialog
 * instead of leaving, and the listener passed to that dialog calls the app's exit without checking
 * which button was pressed. Other keys fall through to the base view.
 */
package com.elvefen.pokr.android.view.canvas;

import android.content.DialogInterface;
import android.view.KeyEvent;

import com.elvefen.common.Shared;
import com.elvefen.common.view.dialog.CustomDialog;
import com.elvefen.pokr.android.app.PokerApp;
import com.elvefen.pokr.lib.R;

public class ConnectingView extends BaseView {

	private static ConnectingView instance;
	private CustomDialog exitDialog = new CustomDialog();

	private ConnectingView() {
		super(Shared.context(), R.layout.connecting_view);
	}

	public static ConnectingView getInstance() {
		// The view is created on the first call and reused afterwards, so every caller shares one
		// view and one exit dialog.
		if (instance == null)
			instance = new ConnectingView();
		return instance;
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back is reported as consumed by returning true.
		boolean result = true;
		switch (keyCode) {
			case KeyEvent.KEYCODE_BACK:
				exitDialog.yesNoDialog("This will close the application. Are you sure you want to exit?", quitChoiceListener);
				break;
			default:
				result = super.onKeyDown(keyCode, event);
		}
		return result;
	}

	private final DialogInterface.OnClickListener quitChoiceListener = new DialogInterface.OnClickListener() {
		@Override
		public void onClick(DialogInterface dialog, int which) {
			PokerApp.getInstance().exit();
		}
	};
}

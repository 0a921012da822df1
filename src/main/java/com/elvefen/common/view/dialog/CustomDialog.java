package com.elvefen.common.view.dialog;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.view.View;
import android.widget.Button;

import com.elvefen.common.Shared;

/**
 * A message dialog with up to three buttons: positive, neutral and negative. A button whose label
 * is null is left out. Clicking a button only calls its listener; the dialog stays open until
 * close() is called. One instance shows one dialog at a time: showing it again replaces the
 * previous showing. All calls may come from any thread and run on the UI thread.
 */
public class CustomDialog {

	private AlertDialog alertDialog;

	private DialogInterface.OnClickListener positiveListener;

	private DialogInterface.OnClickListener neutralListener;

	private DialogInterface.OnClickListener negativeListener;

	private final DialogInterface.OnClickListener closeListener = new DialogInterface.OnClickListener() {
		@Override
		public void onClick(DialogInterface dialog, int which) {
			close();
		}
	};

	public CustomDialog() {
	}

	/**
	 * Yes calls the listener; No closes the dialog.
	 */
	public void yesNoDialog(String message, DialogInterface.OnClickListener yesListener) {
		show(message, "Yes", yesListener, null, null, "No", closeListener);
	}

	/**
	 * One OK button that closes the dialog.
	 */
	public void show(String message) {
		show(message, "OK", closeListener, null, null, null, null);
	}

	/**
	 * One OK button that calls the listener.
	 */
	public void show(String message, DialogInterface.OnClickListener okListener) {
		show(message, "OK", okListener, null, null, null, null);
	}

	public void show(final String message, final String positiveLabel, final DialogInterface.OnClickListener positiveListener,
			final String neutralLabel, final DialogInterface.OnClickListener neutralListener,
			final String negativeLabel, final DialogInterface.OnClickListener negativeListener) {
		final Activity activity = Shared.activity();
		activity.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				dismiss();
				CustomDialog.this.positiveListener = positiveListener;
				CustomDialog.this.neutralListener = neutralListener;
				CustomDialog.this.negativeListener = negativeListener;

				AlertDialog.Builder builder = new AlertDialog.Builder(activity);
				builder.setMessage(message);
				builder.setCancelable(false);
				// The click handling is set in setupButtons, once the buttons exist.
				if (positiveLabel != null) {
					builder.setPositiveButton(positiveLabel, null);
				}
				if (neutralLabel != null) {
					builder.setNeutralButton(neutralLabel, null);
				}
				if (negativeLabel != null) {
					builder.setNegativeButton(negativeLabel, null);
				}
				alertDialog = builder.create();
				alertDialog.show();
				setupButtons(alertDialog);
			}
		});
	}

	/**
	 * Called right after the dialog is shown. Gives each button a click handler that calls its
	 * listener without dismissing the dialog.
	 */
	protected void setupButtons(AlertDialog alertDialog) {
		setupButton(alertDialog, DialogInterface.BUTTON_POSITIVE, positiveListener);
		setupButton(alertDialog, DialogInterface.BUTTON_NEUTRAL, neutralListener);
		setupButton(alertDialog, DialogInterface.BUTTON_NEGATIVE, negativeListener);
	}

	private void setupButton(final AlertDialog alertDialog, final int which, final DialogInterface.OnClickListener listener) {
		Button button = alertDialog.getButton(which);
		if (button == null) {
			return;
		}
		button.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (listener != null) {
					listener.onClick(alertDialog, which);
				}
			}
		});
	}

	/**
	 * Closes the current showing, if any.
	 */
	public void close() {
		Shared.activity().runOnUiThread(new Runnable() {
			@Override
			public void run() {
				dismiss();
			}
		});
	}

	private void dismiss() {
		if (alertDialog != null) {
			alertDialog.dismiss();
			alertDialog = null;
		}
	}
}

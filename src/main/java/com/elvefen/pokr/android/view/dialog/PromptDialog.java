/*
 * Text-entry dialog built on AlertDialog.Builder. The constructor configures the builder and
 * creates one AlertDialog that every later call uses. Subclasses supply the input filters and the
 * positive-button handler, and may override the default text, the button labels and the cancel
 * handling. Callers must use showDialog, which also raises the soft keyboard, and every dismissal
 * hides the keyboard again.
 */
package com.elvefen.pokr.android.view.dialog;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.text.InputFilter;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

import com.elvefen.common.Shared;

/**
 * The class is its own click listener for both buttons and routes each click to the matching
 * callback in onClick.
 */
public abstract class PromptDialog extends AlertDialog.Builder implements DialogInterface.OnClickListener {

  private final EditText input;
  /**
   * Created once in the constructor, so builder setters called afterwards have no effect on this
   * dialog.
   */
  private AlertDialog alertDialog;
  private InputMethodManager imm;

  public PromptDialog(Context context, String title, String message) {
    super(context);
    setTitle(title);
    setMessage(message);
    // Back and outside taps cannot close the dialog, so only the buttons or code can close it.
    setCancelable(false);
    // Taken from the shared activity rather than the given context; it may be null, and both
    // keyboard helpers check for that.
    imm = (InputMethodManager) Shared.activity().getSystemService(Context.INPUT_METHOD_SERVICE);
    input = new EditText(context);
    // These overridable getters run inside the superclass constructor, before a subclass's own
    // fields are set, so overrides must not rely on subclass fields.
    input.setFilters(getInputFilters());
    input.setText(getDefaultText());
    setView(input);
    setPositiveButton(getPositiveButtonText(), this);
    setNegativeButton(getNegativeButtonText(), this);
    alertDialog = create();
    // The dismiss listener covers every way the dialog can close, including onCancelClicked and
    // the positive path.
    alertDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
      @Override
      public void onDismiss(DialogInterface dialog) {
        dismissSoftKeyboard();
      }
    });
  }
  
  public String getDefaultText() {
  	return "";
  }

  public String getPositiveButtonText() {
    return "Ok";
  }

  public String getNegativeButtonText() {
    return "Cancel";
  }

  public abstract InputFilter[] getInputFilters();

  public void onCancelClicked(DialogInterface dialog) {
    alertDialog.dismiss();
  }

  public abstract boolean onPositiveButtonClicked(String inputMessage);

  @Override
  public void onClick(DialogInterface dialog, int which) {
    if (which == DialogInterface.BUTTON_POSITIVE) {
      onPositiveButtonClicked(input.getText().toString());
      alertDialog.dismiss();
    } else {
      // Any button other than positive ends up here; the default dismisses the dialog, but an
      // override replaces that behaviour.
      onCancelClicked(dialog);
    }
  }

  @Override
  public AlertDialog show() {
    // The builder's own show would create and show a second AlertDialog, without the dismiss
    // listener or the keyboard handling, so it is refused.
    throw new RuntimeException(
        "Method show() not supported. Use showDialog() instead show().");
  }

  public void showDialog() {
    alertDialog.show();
    // The keyboard is raised only after the dialog is visible, so the input field is on screen to
    // receive it.
    showSoftKeyboard();
  }
  
  public void setInputMessage(String s) {
  	input.setText(s);
  }
  
  private void showSoftKeyboard() {
    if (imm != null) {
      // This toggles the keyboard rather than showing it outright, so showing the dialog while the
      // keyboard is already up could hide it instead.
      imm.toggleSoftInput(InputMethodManager.SHOW_FORCED, 0);
    }

  }
  
  private void dismissSoftKeyboard() {
    if (imm != null) {
      // Hidden, not toggled, so a keyboard the user already hid stays hidden. The dialog's window
      // is gone by now, so the activity's window is named.
      imm.hideSoftInputFromWindow(Shared.activity().getWindow().getDecorView().getWindowToken(), 0);
    }
  }
}

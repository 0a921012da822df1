/*
 * Offers three responses to a failed connection: retry, report a problem, or quit after a yes/no
 * confirmation. doShow pairs each label with its listener. The retry listener and the
 * confirmed-quit listener call the client controller, then close this dialog.
 */
package com.elvefen.pokr.android.view.dialog;

import android.content.DialogInterface;

import com.elvefen.common.util.Mailer;
import com.elvefen.common.view.dialog.CustomDialog;
import com.elvefen.pokr.common.controller.client.iClientController;

public class ConnectFailedDialog extends MyCustomDialog {

  /**
   * Separate dialog that holds only the exit question, so the question does not replace this
   * dialog's message.
   */
  private CustomDialog appExitDialog = new CustomDialog();
  
  private final DialogInterface.OnClickListener RETRY_DIALOG = new DialogInterface.OnClickListener() {
    @Override
    public void onClick(DialogInterface dialog, int which) {
      clientController.execRetryConnect();
      doClose();
    }
  };

  private final DialogInterface.OnClickListener QUIT_DIALOG = new DialogInterface.OnClickListener() {
    @Override
    public void onClick(DialogInterface dialog, int which) {
      appExitDialog.yesNoDialog("Are you sure you want to exit?", quitGameChoiceListener);
    }
  };

  /**
   * Passed to the confirmation dialog; when it fires, the connection attempt is aborted and this
   * dialog is closed.
   */
  private DialogInterface.OnClickListener quitGameChoiceListener = new DialogInterface.OnClickListener() {
    @Override
    public void onClick(DialogInterface dialogInterface, int i) {
      clientController.execAbortConnect();
      doClose();
    }
  };

  private final DialogInterface.OnClickListener REPORT_PROBLEM_DIALOG = new DialogInterface.OnClickListener() {
    @Override
    public void onClick(DialogInterface dialog, int which) {
      Mailer.reportAProblem();
    }
  };
  
  /**
   * Set in the constructor; the listeners above read it only on click, so declaring it after them
   * causes no problem.
   */
  private iClientController clientController;

  public ConnectFailedDialog(iClientController clientController) {
    this.clientController = clientController;
  }

  @Override
  public void doShow() {
    show("Connection failed. Please make sure you have a working Internet connection",
        "Retry", RETRY_DIALOG,
        "Report a problem", REPORT_PROBLEM_DIALOG,
        "Quit", QUIT_DIALOG);
  }

}

/*
 * Tells the user that no vacant table was found and offers to retry, dismiss, or report a problem.
 * Every listener closes the dialog first. Retry then asks the lobby controller for a table, and
 * report then starts the problem report.
 */
package com.elvefen.pokr.android.view.dialog;

import android.content.DialogInterface;

import com.elvefen.common.util.Mailer;
import com.elvefen.pokr.common.controller.lobby.iLobbyController;

import org.evbelor.common.elements.table.TableId;

public class NoTablesAvailableDialog extends MyCustomDialog {

  private final DialogInterface.OnClickListener RETRY_DIALOG = new DialogInterface.OnClickListener() {
    @Override
    public void onClick(DialogInterface dialog, int which) {
      doClose();
      // The retry does not target the table that failed; it requests any table through
      // TableId.ANY_TABLE_ID.
      lobbyController.execJoinHoldemTable(TableId.ANY_TABLE_ID);
    }
  };

  private final DialogInterface.OnClickListener DISMISS_DIALOG = new DialogInterface.OnClickListener() {
    @Override
    public void onClick(DialogInterface dialog, int which) {
      doClose();
    }
  };

  private final DialogInterface.OnClickListener REPORT_PROBLEM_DIALOG = new DialogInterface.OnClickListener() {
    @Override
    public void onClick(DialogInterface dialog, int which) {
      doClose();
      Mailer.reportAProblem();
    }
  };

  private iLobbyController lobbyController;

  public NoTablesAvailableDialog(iLobbyController lobbyController) {
    this.lobbyController = lobbyController;
  }

  @Override
  public void doShow() {
    // The labels and listeners are passed as pairs in the order they are listed, so a label and
    // its action must stay next to each other.
    show("There are no vacant tables available. Please try again in a moment",
        "Retry", RETRY_DIALOG,
        "Dismiss", DISMISS_DIALOG,
        "Report a problem", REPORT_PROBLEM_DIALOG);
  }
}

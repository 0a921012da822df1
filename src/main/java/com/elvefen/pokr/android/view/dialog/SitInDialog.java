/*
 * Base for dialogs that let a seatless player get chips, buy in, or leave the table, with
 * subclasses supplying only the message. doShow(iGameTable) records the table and then shows the
 * three buttons. setupButtons then enables the neutral button only when that table reports that a
 * buy-in is possible. The no-argument doShow throws because it has no table to check.
 */
package com.elvefen.pokr.android.view.dialog;

import android.app.AlertDialog;
import android.content.DialogInterface;

import com.elvefen.pokr.common.controller.game.iGameController;
import com.elvefen.pokr.common.model.game.iGameTable;
import com.elvefen.pokr.common.view.game.iTableDialogView;

public abstract class SitInDialog extends MyCustomDialog implements iTableDialogView {

  private final DialogInterface.OnClickListener LEAVE_TABLE_DIALOG = new DialogInterface.OnClickListener() {
    @Override
    public void onClick(DialogInterface dialog, int which) {
      // The leave request goes to the controller before this dialog closes.
      gameController.execLeaveTable(null, true);
      doClose();
    }
  };

  private final DialogInterface.OnClickListener BUY_IN_DIALOG = new DialogInterface.OnClickListener() {
    @Override
    public void onClick(DialogInterface dialog, int which) {
      doClose();
      gameController.execSeatIn();
    }
  };

  private final DialogInterface.OnClickListener GET_CHIPS_DIALOG = new DialogInterface.OnClickListener() {
      @Override
      public void onClick(DialogInterface dialog, int which) {
          // This listener does not close the dialog; it only hands the request to the controller.
          gameController.onBuyChipsClicked();
      }
  };

  private iGameController gameController;

  private iGameTable gameTable;

  public SitInDialog(iGameController gameController) {
    this.gameController = gameController;
  }

  @Override
  public void doShow() {
    throw new UnsupportedOperationException("call doShow(GameTable) instead");
  }

  @Override
  public void doShow(iGameTable gameTable) {
    // The table is stored before show, so setupButtons sees the current table rather than one from
    // an earlier call if it runs while the dialog is built.
    this.gameTable = gameTable;
    show(getMessage(), "Get chips", GET_CHIPS_DIALOG, "Buy in", BUY_IN_DIALOG, "Leave", LEAVE_TABLE_DIALOG);
  }

  @Override
  protected void setupButtons(AlertDialog alertDialog) {
    super.setupButtons(alertDialog);
    // A null table disables the neutral button, as does a table that reports buy-in as impossible.
    alertDialog.getButton(DialogInterface.BUTTON_NEUTRAL).setEnabled(gameTable != null && gameTable.isBuyInPossible());
  }


  protected abstract String getMessage();
}

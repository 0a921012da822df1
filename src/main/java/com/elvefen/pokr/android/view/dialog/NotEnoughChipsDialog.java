/*
 * Tells the user that no table can be joined for lack of chips. The user can dismiss the dialog or
 * go to buying chips, which the lobby controller handles after the dialog closes.
 */
package com.elvefen.pokr.android.view.dialog;

import android.content.DialogInterface;

import com.elvefen.pokr.common.controller.lobby.iLobbyController;

public class NotEnoughChipsDialog extends MyCustomDialog {

  private final DialogInterface.OnClickListener DISMISS_DIALOG = new DialogInterface.OnClickListener() {
    @Override
    public void onClick(DialogInterface dialog, int which) {
      doClose();
    }
  };

  private final DialogInterface.OnClickListener GET_CHIPS_DIALOG = new DialogInterface.OnClickListener() {
    @Override
    public void onClick(DialogInterface dialog, int which) {
      doClose();
      // The controller is called only after this dialog's own close, so any screen it opens is not
      // followed by this dialog's close.
      lobbyController.onBuyChipsClicked();
    }
  };

  private iLobbyController lobbyController;

  public NotEnoughChipsDialog(iLobbyController lobbyController) {
    this.lobbyController = lobbyController;
  }

  @Override
  public void doShow() {
    // The third label and listener are null, so only two choices are supplied: Dismiss and Get
    // chips.
    show("Not enough chips to join any table",
        "Dismiss", DISMISS_DIALOG,
        "Get chips", GET_CHIPS_DIALOG, null, null);
  }
}

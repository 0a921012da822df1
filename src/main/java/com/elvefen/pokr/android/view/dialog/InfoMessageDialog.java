/*
 * Shows an informational message and tells the account controller whenever the dialog closes. The
 * button and any outside doClose call both go through the override, so the controller is notified
 * either way.
 */
package com.elvefen.pokr.android.view.dialog;

import android.content.DialogInterface;

import com.elvefen.pokr.common.controller.account.iAccountController;
import com.elvefen.pokr.common.view.lobby.iInfoMessageView;

public class InfoMessageDialog extends CustomMessageDialog implements iInfoMessageView {

  private iAccountController accountController;

  public InfoMessageDialog(iAccountController accountController) {
    this.accountController = accountController;
  }

  /**
   * OK closes through doClose, so that the account controller hears of it.
   */
  @Override
  public void doShow(String text) {
    show(text, new DialogInterface.OnClickListener() {
      @Override
      public void onClick(DialogInterface dialog, int which) {
        doClose();
      }
    });
  }

  @Override
  public void doClose() {
    super.doClose();
    // Runs after the superclass close, so the controller reacts only once the dialog has already
    // been closed.
    this.accountController.onInfoMessageClosed();
  }
}

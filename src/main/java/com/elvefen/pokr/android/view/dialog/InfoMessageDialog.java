package com.elvefen.pokr.android.view.dialog;

import com.elvefen.pokr.common.controller.account.iAccountController;
import com.elvefen.pokr.common.view.lobby.iInfoMessageView;

/**
 * Message dialog that tells the account controller whenever it is closed.
 */
public class InfoMessageDialog extends CustomMessageDialog implements iInfoMessageView {

  private iAccountController accountController;

  public InfoMessageDialog(iAccountController accountController) {
    this.accountController = accountController;
  }

  @Override
  public void doClose() {
    // The account controller is notified only after the dialog itself has closed.
    super.doClose();
    this.accountController.onInfoMessageClosed();
  }
}

/*
 * Sit-in dialog whose message says the player has run out of chips; SitInDialog supplies the
 * buttons and the table handling.
 */
package com.elvefen.pokr.android.view.dialog;

import com.elvefen.pokr.common.controller.game.iGameController;

public class PlayerBrokeDialog extends SitInDialog {

  public PlayerBrokeDialog(iGameController gameController) {
    super(gameController);
  }

  @Override
  protected String getMessage() {
      return "Not enough chips left!";
  }
}

/*
 * Sit-in dialog whose message reports an idle timeout; SitInDialog supplies the buttons and the
 * table handling.
 */
package com.elvefen.pokr.android.view.dialog;

import com.elvefen.pokr.common.controller.game.iGameController;

public class IdlePlayerSitInDialog extends SitInDialog {

  public IdlePlayerSitInDialog(iGameController gameController) {
    super(gameController);
  }

  @Override
  protected String getMessage() {
    return "Idle timeout reached...";
  }
}

/*
 * Shows a message announcing the daily chips bonus, with the amount formatted by MoneyFormatter.
 */
package com.elvefen.pokr.android.view.dialog;

import com.elvefen.common.view.dialog.CustomDialog;
import com.elvefen.pokr.common.controller.account.iAccountController;
import com.elvefen.pokr.common.util.MoneyFormatter;
import com.elvefen.pokr.common.view.lobby.iDailyChipsBonusView;

public class DailyChipsBonusDialog extends CustomDialog implements iDailyChipsBonusView {

  public DailyChipsBonusDialog(iAccountController accountController) {

  }

  @Override
  public void doShow(long chipsBonus) {
    // The amount comes straight from the caller, and MoneyFormatter does all of its formatting.
    show("Bonus granted: " + MoneyFormatter.format(chipsBonus, 7));
  }
}

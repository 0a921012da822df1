/*
 * Shows a caller-supplied message whose only button closes the dialog, opens the store page, and
 * then exits the app.
 */
package com.elvefen.pokr.android.view.dialog;

import android.content.DialogInterface;

import com.elvefen.common.ElvefenApp;
import com.elvefen.pokr.android.app.PokerApp;

public class UpdateNeededDialog extends CustomMessageDialog {

  private DialogInterface.OnClickListener okChoiceListener = new DialogInterface.OnClickListener() {
  
    @Override
    public void onClick(DialogInterface dialogInterface, int i) {
  
      close();
  
      ElvefenApp.openMarketLink();
  
      PokerApp.getInstance().exit(true, true);
    }
  };

  @Override
  public void doShow(String text) {
    // The text comes from the caller; the only listener passed is the one that leads to the store
    // page and then to exit.
    show(text, okChoiceListener);
  }
}

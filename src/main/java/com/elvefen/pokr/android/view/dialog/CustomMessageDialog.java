/*
 * Shows text supplied by the caller; the no-argument doShow throws because it has no message to
 * show.
 */
package com.elvefen.pokr.android.view.dialog;

import com.elvefen.pokr.common.view.lobby.iInfoMessageView;

public class CustomMessageDialog extends MyCustomDialog implements iInfoMessageView {

  @Override
  public void doShow() {
    throw new UnsupportedOperationException();
  }
  
  @Override
  public void doShow(String text) {
    show(text);
  }
}

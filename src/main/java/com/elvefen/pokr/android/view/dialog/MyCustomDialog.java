/*
 * Adapts CustomDialog to iView: invalidation does nothing, and doClose delegates to close, so
 * subclasses can extend it.
 */
package com.elvefen.pokr.android.view.dialog;

import com.elvefen.common.view.dialog.CustomDialog;
import com.elvefen.pokr.common.view.iView;

public abstract class MyCustomDialog extends CustomDialog implements iView {

  @Override
  public void doInvalidate() {
  }

  @Override
  public void doClose() {
    close();
  }
}

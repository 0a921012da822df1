/*
 * Shows a seat-change notice that closes itself: after showing it, doShow schedules doClose on
 * EventThreadExecutor after CLOSE_TIMEOUT.
 */
package com.elvefen.pokr.android.view.dialog;

import com.elvefen.common.thread.EventThreadExecutor;
import com.elvefen.common.thread.SafeRunnable;

public class TableChangedDialog extends MyCustomDialog {

  /**
   * Delay given to executeDelayed before the notice closes itself.
   */
  private static final int CLOSE_TIMEOUT = 4000;
  
  @Override
  public void doShow() {
    show("You have been moved to a new seat");

    EventThreadExecutor.executeDelayed(new SafeRunnable("TableChangedDialog.doShow") {

        @Override
        public void safeRun() {
          doClose();
        }
      }, CLOSE_TIMEOUT);
  }

}

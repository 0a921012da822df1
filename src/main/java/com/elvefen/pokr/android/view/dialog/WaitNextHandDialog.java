/*
 * Shows a wait-for-next-hand notice that closes itself: doShow schedules doClose on
 * EventThreadExecutor after CLOSE_TIMEOUT.
 */
package com.elvefen.pokr.android.view.dialog;

import com.elvefen.common.thread.EventThreadExecutor;
import com.elvefen.common.thread.SafeRunnable;

public class WaitNextHandDialog extends MyCustomDialog {

  /**
   * Delay given to executeDelayed before the notice closes itself.
   */
  private static final int CLOSE_TIMEOUT = 4000;
  
  @Override
  public void doShow() {
	    show("Please wait for the next hand");

	    EventThreadExecutor.executeDelayed(new SafeRunnable("WaitNextHandDialog.doShow") {

	        @Override
	        public void safeRun() {
	          doClose();
	        }
	      }, CLOSE_TIMEOUT);
 }
}

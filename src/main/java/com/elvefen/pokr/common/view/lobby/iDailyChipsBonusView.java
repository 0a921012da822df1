/*
 * Lobby view contract for showing a daily chips bonus amount.
 */
package com.elvefen.pokr.common.view.lobby;

public interface iDailyChipsBonusView {
  /**
   * Takes the bonus as a long chip count to show.
   */
  void doShow(long chipsAmount);
}

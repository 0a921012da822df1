/*
 * Platform side of the game view, which also serves as text-label and round-rectangle factory. It
 * is given the controller and view in init, then receives show, close, repaint, seat-change and
 * popup calls, and reports viewport size, focus and which panels are shown.
 */
package com.elvefen.pokr.common.view.game;

import com.elvefen.pokr.common.controller.game.iGameController;
import com.elvefen.pokr.common.model.game.Seat;
import com.elvefen.pokr.common.model.game.iGameTable;
import com.elvefen.pokr.common.view.game.factrory.iRoundRectangleFactory;
import com.elvefen.pokr.common.view.game.factrory.iTextLabelFactory;

import org.evbelor.common.elements.player.SeatedPlayer;

public interface iGameViewDelegate extends iTextLabelFactory, iRoundRectangleFactory {

	public void init(iGameController controller, iGameView view);

	public void doShow(iGameTable table);

	public void doClose();

	public void doInvalidate();

	public boolean isShown();

	public int getViewportWidth();

	public int getViewportHeight();

	public void onTableSeatChanged(Seat seat, SeatedPlayer player);

	public boolean isProfilePopupShown();

	public boolean isRaiseSliderShown();

	public void showProfilePopup();

	public void hideProfilePopup();

	public boolean isChatShown();

	/**
	 * Receives one snapshot of what the local player may do; bounds and amounts come as 0 when
	 * they do not apply.
	 */
	public void updateControls(boolean canAct, boolean canBet, boolean canRaise, long callValue, long minRaiseValue,
			long maxRaiseValue, long stackSize, long largestBet);

	public int getFocusedSeatID();
}

/*
 * Contract of a drawable table view: shown for a given table, it answers seat geometry, says
 * whether the local player is seated, raises the turn alert, and manages popups and the chat and
 * raise-slider state.
 */
package com.elvefen.pokr.common.view.game;

import com.elvefen.pokr.common.model.game.Seat;
import com.elvefen.pokr.common.model.game.iGameTable;
import com.elvefen.pokr.common.view.game.drawable.iDrawable;
import com.elvefen.pokr.common.view.iView;

public interface iGameView extends iView, iDrawable {

	public void doShow(iGameTable table);

	public boolean isShown();

	public int getSeatsCount();

	public int getSeatCenterX(int seatId);

	public int getSeatCenterY(int seatId);

	public int getSeatWidth();

	public int getSeatHeight();

	public boolean isLocalPlayerSittingIn();

	public void alertOnNextPlayer();

	public void showPlayerPopup(Seat selectedSeat);

	public void hideProfilePopup();

	public boolean isChatShown();

	public boolean isProfilePopupShown();

	public boolean isRaiseSliderShown();

}

/*
 * Calls made during play: immediate or scheduled player actions, chat, seat and profile popups,
 * and the scheduled action and chat length limit read back.
 */
package com.elvefen.pokr.common.controller.game;

import com.elvefen.pokr.common.model.game.Seat;

public interface iPlayerActionsController {
	void execAction(int playerAction, long raiseValue);
	void setActionScheduled(int playerAction, boolean isScheduled);
	void execSendChatMessage(String message);
	void onSeatClicked(Seat seat);
	void onProfileCloseClicked();
	
	int getScheduledAction();
	int getMaxChatMessageLength();
}

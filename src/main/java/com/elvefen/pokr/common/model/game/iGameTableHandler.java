/*
 * Callbacks that report how table operations ended, with a success and a failure method for each
 * request, plus notices of game events such as a new deal, a new round, the next player and a
 * raised bet.
 */
package com.elvefen.pokr.common.model.game;

import org.evbelor.common.elements.player.Player;
import org.evbelor.common.elements.player.PlayerId;
import org.evbelor.common.elements.table.TableId;

public interface iGameTableHandler {

	void handleActualizeTableSucceeded();

	void handleActualizeTableFailed(Exception ex);

	void handleSitInSucceeded();

	void handleSitInFailed(Exception e);

	void handleSitInAnyWhereSucceeded();

	void handleSitInAnyWhereFailed(Exception e);

	/**
	 * On success, the caller gets back the table id and silence flag that were passed along with
	 * the leave request.
	 */
	void handleLeaveTableSucceeded(TableId tableToJoinAfterLeave, boolean beSilent);

	void handleLeaveTableFailed(Exception e);

	void handleSitOut(boolean causedByIdlePlayer);

	void handlePlayerBroke(Player player);

	void handleNextPlayer(PlayerId playerId);

	void handleNewDeal();

	void handleNewRound();

	void handleTableSeatChanged();

	void handleBetRaised();

}

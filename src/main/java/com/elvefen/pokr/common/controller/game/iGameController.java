/*
 * Table-level commands added to the seat and in-game action interfaces: leaving, optionally for a
 * next table, play now, buying chips and options.
 */
package com.elvefen.pokr.common.controller.game;

import org.evbelor.common.elements.table.TableId;

public interface iGameController extends iSeatController, iPlayerActionsController {

	void execLeaveTable();
	void execLeaveTable(TableId tableToJoinAfterLeave, boolean beSilent);
	void execPlayNow();
	void onBuyChipsClicked();
	void onShowOptionsClicked();
}

/*
 * Commands the lobby view can issue to its controller: filtering and joining tables, play-now,
 * logout, and opening the profile, chip purchase, options and help screens.
 */
package com.elvefen.pokr.common.controller.lobby;

import org.evbelor.common.elements.table.TableFilter;
import org.evbelor.common.elements.table.TableId;

public interface iLobbyController {
	void execPlayNow();
	void execSetTableFilter(TableFilter filter);
	void execLogout();
	void execJoinHoldemTable(TableId tableId);
	void onShowProfileClicked();
	void onBuyChipsClicked();
	void onShowOptionsClicked();
	void onHelpClicked();
}

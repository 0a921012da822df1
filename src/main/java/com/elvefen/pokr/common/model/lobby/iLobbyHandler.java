/*
 * Callbacks fired from Lobby's network tasks: remote logout, the result of a table search along
 * with the filter it used, and the result of a join.
 */
package com.elvefen.pokr.common.model.lobby;

import org.evbelor.common.api.shared.exception.IllegalActionException;
import org.evbelor.common.elements.table.TableFilter;
import org.evbelor.common.elements.table.TableId;

public interface iLobbyHandler {

	void handleRemoteLogout();

	void handleFindTableSucceeded(TableId tableId, TableFilter filter);

	void handleFindTableFailed(TableFilter filter, IllegalActionException e);

	void handleTableJoinSucceeded();

	void handleTableJoinFailed(Exception e);

}

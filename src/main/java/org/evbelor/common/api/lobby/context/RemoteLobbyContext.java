package org.evbelor.common.api.lobby.context;

import org.evbelor.common.api.lobby.holdemtable.context.RemoteHoldemTableContext;
import org.evbelor.common.api.lobby.holdemtable.listener.HoldemTableListener;
import org.evbelor.common.api.lobby.listener.LobbyListener;
import org.evbelor.common.api.shared.exception.IllegalActionException;
import org.evbelor.common.elements.table.TableFilter;
import org.evbelor.common.elements.table.TableId;
import org.evbelor.common.rmi.RemoteException;

public interface RemoteLobbyContext {

	/**
	 * @return a table that passes the filter, or null
	 */
	TableId findTable(TableFilter filter) throws RemoteException, IllegalActionException;

	/**
	 * @param listener
	 *            receives the table's events from now on
	 * @return the joined table's context
	 */
	RemoteHoldemTableContext joinHoldemTable(TableId tableId, HoldemTableListener listener)
			throws RemoteException, IllegalActionException;

	/**
	 * @return the listener this context was obtained with
	 */
	LobbyListener getLobbyListener();
}

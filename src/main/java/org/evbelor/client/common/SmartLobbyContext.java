package org.evbelor.client.common;

import org.evbelor.common.api.lobby.context.RemoteLobbyContext;
import org.evbelor.common.api.lobby.holdemtable.listener.HoldemTableListener;
import org.evbelor.common.api.shared.exception.IllegalActionException;
import org.evbelor.common.elements.player.PlayerId;
import org.evbelor.common.elements.table.TableFilter;
import org.evbelor.common.elements.table.TableId;
import org.evbelor.common.rmi.RemoteException;

/**
 * The lobby as the client uses it: a joined table comes as a SmartHoldemTableContext, which keeps
 * the table's game state.
 */
public class SmartLobbyContext {

	private final RemoteLobbyContext remoteContext;
	private final PlayerId localPlayerId;

	/**
	 * @param localPlayerId
	 *            the logged-in player
	 */
	public SmartLobbyContext(RemoteLobbyContext remoteContext, PlayerId localPlayerId) {
		this.remoteContext = remoteContext;
		this.localPlayerId = localPlayerId;
	}

	/**
	 * @return a table that passes the filter, or null
	 */
	public TableId findTable(TableFilter filter) throws RemoteException, IllegalActionException {
		return remoteContext.findTable(filter);
	}

	/**
	 * Joins the table. Before returning it calls listener.onJoinSucceeded with the table's
	 * SmartHoldemTableContext; from then on the listener receives the table's events, each after
	 * the context's game state took it in and unless the lobby's listener says it is to be ignored.
	 */
	public void joinHoldemTable(TableId tableId, HoldemTableListener listener)
			throws RemoteException, IllegalActionException {
		SmartHoldemTableContext tableContext =
				new SmartHoldemTableContext(localPlayerId, listener, remoteContext.getLobbyListener());
		tableContext.onJoined(remoteContext.joinHoldemTable(tableId, tableContext.getEventsListener()));
		listener.onJoinSucceeded(tableContext);
	}
}

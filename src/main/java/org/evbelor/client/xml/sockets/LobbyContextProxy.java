/*
 * Turns lobby calls into "lobby" actions on the shared RemoteSocketServer, each sent without a
 * table id through callNoLogin, so a LoginException reaches the caller as an
 * IllegalActionException. joinHoldemTable registers the table listener before its call and removes
 * it again if the call does not return a table, then wraps the answer in a table context proxy.
 */
package org.evbelor.client.xml.sockets;

import org.evbelor.client.xml.common.XmlAction;
import org.evbelor.common.api.lobby.context.RemoteLobbyContext;
import org.evbelor.common.api.lobby.holdemtable.context.RemoteHoldemTableContext;
import org.evbelor.common.api.lobby.holdemtable.listener.HoldemTableListener;
import org.evbelor.common.api.lobby.listener.LobbyListener;
import org.evbelor.common.api.shared.exception.IllegalActionException;
import org.evbelor.common.elements.table.DetailedHoldemTable;
import org.evbelor.common.elements.table.TableFilter;
import org.evbelor.common.elements.table.TableId;
import org.evbelor.common.rmi.RemoteException;

/**
 * Sends RemoteLobbyContext calls as "lobby" actions.
 */
class LobbyContextProxy implements RemoteLobbyContext {

	private final RemoteSocketServer server;
	private final LobbyListener lobbyListener;

	LobbyContextProxy(RemoteSocketServer server, LobbyListener lobbyListener) {
		this.server = server;
		this.lobbyListener = lobbyListener;
	}

	public TableId findTable(TableFilter filter) throws RemoteException, IllegalActionException {
		// When no table passes the filter, the null answer casts to null and is returned as is.
		return (TableId) server.callNoLogin(XmlAction.LOBBY, null, "findTable", new Object[] { filter });
	}

	public RemoteHoldemTableContext joinHoldemTable(TableId tableId, HoldemTableListener listener)
			throws RemoteException, IllegalActionException {
		// Set before the call, so no table event sent right after the answer is lost.
		server.getListeners().setTableListener(tableId, listener);
		// Stays false when the call or the cast throws. The finally block then undoes the
		// registration, so no listener is left for a table that was never joined.
		boolean joined = false;
		try {
			DetailedHoldemTable table = (DetailedHoldemTable) server.callNoLogin(XmlAction.LOBBY, null,
					"joinHoldemTable", new Object[] { tableId });
			joined = true;
			return new HoldemTableContextProxy(server, tableId, table);
		} finally {
			if (!joined) {
				server.getListeners().setTableListener(tableId, null);
			}
		}
	}

	public LobbyListener getLobbyListener() {
		return lobbyListener;
	}
}

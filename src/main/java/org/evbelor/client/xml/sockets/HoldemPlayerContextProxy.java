/*
 * Sends a seated player's moves and chat at one table as "player" actions. HoldemTableContextProxy
 * creates it, with the table's id, once sitIn has returned without an exception.
 */
package org.evbelor.client.xml.sockets;

import org.evbelor.client.xml.common.XmlAction;
import org.evbelor.common.api.lobby.holdemtable.holdemplayer.context.RemoteHoldemPlayerContext;
import org.evbelor.common.api.shared.exception.IllegalActionException;
import org.evbelor.common.elements.table.TableId;
import org.evbelor.common.rmi.RemoteException;

/**
 * Sends RemoteHoldemPlayerContext calls as "player" actions.
 */
class HoldemPlayerContextProxy implements RemoteHoldemPlayerContext {

	private final RemoteSocketServer server;
	/**
	 * Fixed for the proxy's life and sent with every action.
	 */
	private final TableId tableId;

	HoldemPlayerContextProxy(RemoteSocketServer server, TableId tableId) {
		this.server = server;
		this.tableId = tableId;
	}

	/**
	 * These calls return nothing, so any value answered is discarded.
	 */
	private void call(String method, Object[] args) throws RemoteException, IllegalActionException {
		server.callNoLogin(XmlAction.PLAYER, tableId, method, args);
	}

	public void betOrRaise(long amount) throws RemoteException, IllegalActionException {
		// The amount is boxed as a Long argument.
		call("betOrRaise", new Object[] { Long.valueOf(amount) });
	}

	public void checkOrCall() throws RemoteException, IllegalActionException {
		call("checkOrCall", new Object[0]);
	}

	public void fold() throws RemoteException, IllegalActionException {
		call("fold", new Object[0]);
	}

	public void chatMessage(String message) throws RemoteException, IllegalActionException {
		call("chatMessage", new Object[] { message });
	}
}

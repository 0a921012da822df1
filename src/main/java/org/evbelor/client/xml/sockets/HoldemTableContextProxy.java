/*
 * Sends RemoteHoldemTableContext calls for one table as "table" actions, and answers getTableID
 * and getInitialHoldemTable locally without a round trip. leaveTable and sitIn also keep the
 * per-table listeners in the server's ServerEventListeners in step. The player listener is
 * registered before sitting in and dropped if that fails, and both listeners are dropped when
 * leaving.
 */
package org.evbelor.client.xml.sockets;

import org.evbelor.client.xml.common.XmlAction;
import org.evbelor.common.api.lobby.holdemtable.context.RemoteHoldemTableContext;
import org.evbelor.common.api.lobby.holdemtable.holdemplayer.context.RemoteHoldemPlayerContext;
import org.evbelor.common.api.lobby.holdemtable.holdemplayer.listener.HoldemPlayerListener;
import org.evbelor.common.api.shared.exception.IllegalActionException;
import org.evbelor.common.elements.table.DetailedHoldemTable;
import org.evbelor.common.elements.table.SeatId;
import org.evbelor.common.elements.table.TableId;
import org.evbelor.common.rmi.RemoteException;

/**
 * Sends RemoteHoldemTableContext calls as "table" actions.
 */
class HoldemTableContextProxy implements RemoteHoldemTableContext {

	private final RemoteSocketServer server;
	private final TableId tableId;
	/**
	 * Snapshot given at construction; actualize fetches a fresh table without replacing it.
	 */
	private final DetailedHoldemTable initialTable;

	HoldemTableContextProxy(RemoteSocketServer server, TableId tableId, DetailedHoldemTable initialTable) {
		this.server = server;
		this.tableId = tableId;
		this.initialTable = initialTable;
	}

	private Object call(String method, Object[] args) throws RemoteException, IllegalActionException {
		return server.callNoLogin(XmlAction.TABLE, tableId, method, args);
	}

	public TableId getTableID() {
		return tableId;
	}

	public DetailedHoldemTable getInitialHoldemTable() {
		return initialTable;
	}

	public DetailedHoldemTable actualize() throws RemoteException, IllegalActionException {
		return (DetailedHoldemTable) call("actualize", new Object[0]);
	}

	/**
	 * Whatever the answer, no event of the table is delivered afterwards.
	 */
	public void leaveTable(boolean beSilent) throws RemoteException, IllegalActionException {
		// The finally block runs even when the call throws, so a failed leave still stops
		// delivery.
		try {
			call("leaveTable", new Object[] { Boolean.valueOf(beSilent) });
		} finally {
			server.getListeners().setTableListener(tableId, null);
			server.getListeners().setPlayerListener(tableId, null);
		}
	}

	public RemoteHoldemPlayerContext sitIn(SeatId seatId, long buyIn, HoldemPlayerListener listener)
			throws RemoteException, IllegalActionException {
		// Arguments go as seatId then buyIn; the overload below sends buyIn alone.
		return sitIn(new Object[] { seatId, Long.valueOf(buyIn) }, listener);
	}

	public RemoteHoldemPlayerContext sitIn(long buyIn, HoldemPlayerListener listener)
			throws RemoteException, IllegalActionException {
		return sitIn(new Object[] { Long.valueOf(buyIn) }, listener);
	}

	private RemoteHoldemPlayerContext sitIn(Object[] args, HoldemPlayerListener listener)
			throws RemoteException, IllegalActionException {
		// Set before the call, so the pocket cards of a hand starting right away are not lost.
		server.getListeners().setPlayerListener(tableId, listener);
		// Stays false if call throws, so the finally block then removes the listener set above.
		boolean seated = false;
		try {
			call("sitIn", args);
			seated = true;
			// A new player proxy for each successful sitIn; it shares this server and table id.
			return new HoldemPlayerContextProxy(server, tableId);
		} finally {
			if (!seated) {
				server.getListeners().setPlayerListener(tableId, null);
			}
		}
	}
}

package org.evbelor.common.api.lobby.holdemtable.context;

import org.evbelor.common.api.lobby.holdemtable.holdemplayer.context.RemoteHoldemPlayerContext;
import org.evbelor.common.api.lobby.holdemtable.holdemplayer.listener.HoldemPlayerListener;
import org.evbelor.common.api.shared.exception.IllegalActionException;
import org.evbelor.common.elements.table.DetailedHoldemTable;
import org.evbelor.common.elements.table.SeatId;
import org.evbelor.common.elements.table.TableId;
import org.evbelor.common.rmi.RemoteException;

/**
 * A joined table.
 */
public interface RemoteHoldemTableContext {

	TableId getTableID();

	/**
	 * @return the table as it was when it was joined
	 */
	DetailedHoldemTable getInitialHoldemTable();

	/**
	 * @return the table as it is now
	 */
	DetailedHoldemTable actualize() throws RemoteException, IllegalActionException;

	/**
	 * @param beSilent
	 *            whether the other players are left untold
	 */
	void leaveTable(boolean beSilent) throws RemoteException, IllegalActionException;

	/**
	 * @param listener
	 *            receives the seated player's own events
	 */
	RemoteHoldemPlayerContext sitIn(SeatId seatId, long buyIn, HoldemPlayerListener listener)
			throws RemoteException, IllegalActionException;

	/**
	 * Takes any vacant seat.
	 * 
	 * @param buyIn
	 *            0 lets the server choose
	 */
	RemoteHoldemPlayerContext sitIn(long buyIn, HoldemPlayerListener listener)
			throws RemoteException, IllegalActionException;
}

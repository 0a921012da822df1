package org.evbelor.common.api.lobby.holdemtable.holdemplayer.context;

import org.evbelor.common.api.shared.exception.IllegalActionException;
import org.evbelor.common.rmi.RemoteException;

/**
 * The local player seated at a table.
 */
public interface RemoteHoldemPlayerContext {

	/**
	 * @param amount
	 *            how much the bet goes above the round's largest bet
	 */
	void betOrRaise(long amount) throws RemoteException, IllegalActionException;

	void checkOrCall() throws RemoteException, IllegalActionException;

	void fold() throws RemoteException, IllegalActionException;

	void chatMessage(String message) throws RemoteException, IllegalActionException;
}

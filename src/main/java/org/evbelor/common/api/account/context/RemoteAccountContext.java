package org.evbelor.common.api.account.context;

import org.evbelor.common.api.shared.exception.IllegalActionException;
import org.evbelor.common.elements.player.Player;
import org.evbelor.common.rmi.RemoteException;

/**
 * The logged-in player's account.
 */
public interface RemoteAccountContext {

	/**
	 * @param runPersistenceReload
	 *            whether the server reloads the record from its store first (after a purchase)
	 * @param withStats
	 *            whether the record carries its PlayerStats
	 */
	Player getPlayer(boolean runPersistenceReload, boolean withStats) throws RemoteException, IllegalActionException;

	void setAvatarUrl(String avatarUrl) throws RemoteException, IllegalActionException;

	void setDisplayName(String displayName) throws RemoteException, IllegalActionException;

	/**
	 * @return the chips credited now, 0 when the bonus was already taken
	 */
	Long getDailyChipsBonus() throws RemoteException, IllegalActionException;

	/**
	 * @return a message for the player, or null
	 */
	String getInfoMessage() throws RemoteException, IllegalActionException;
}

package com.elvefen.pokr.common.model.lobby;

import com.elvefen.pokr.common.model.account.iAccount;

/**
 * The Lobby offers the functionality to find and join tables.
 */
public interface iLobby {

	/**
	 * @return the account of the current client
	 */
	iAccount getAccount();

	/**
	 * Sets a new observer. Multiple observers are not supported.
	 * 
	 * @param observer
	 *            observer to get notifications from the lobby
	 */
	void setObserver(iLobbyObserver observer);

}

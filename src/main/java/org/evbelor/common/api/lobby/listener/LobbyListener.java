package org.evbelor.common.api.lobby.listener;

import org.evbelor.common.api.lobby.holdemtable.event.HoldemTableTreeEvent;
import org.evbelor.common.api.shared.listener.ActionAndServerEventListener;

public interface LobbyListener extends ActionAndServerEventListener {

	/**
	 * The server ended the session.
	 */
	void onRemoteLogout();

	/**
	 * @return true when the table event must not reach the table's listener
	 */
	boolean shouldBeIgnored(HoldemTableTreeEvent event);
}

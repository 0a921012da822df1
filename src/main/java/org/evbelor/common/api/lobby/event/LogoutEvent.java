package org.evbelor.common.api.lobby.event;

import org.evbelor.common.api.lobby.listener.LobbyListener;
import org.evbelor.common.api.shared.event.ServerEvent;
import org.evbelor.common.api.shared.listener.ActionAndServerEventListener;

/**
 * The server ended the session (e.g. the account logged in elsewhere).
 */
public class LogoutEvent extends ServerEvent {

	public void dispatch(ActionAndServerEventListener listener) {
		((LobbyListener) listener).onRemoteLogout();
	}

	public String toString() {
		return "LogoutEvent";
	}
}

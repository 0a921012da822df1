package org.evbelor.common.api.shared.context;

import org.evbelor.client.exceptions.LoginException;
import org.evbelor.common.api.account.LoginSession;
import org.evbelor.common.api.account.context.RemoteAccountContext;
import org.evbelor.common.api.lobby.context.RemoteLobbyContext;
import org.evbelor.common.api.lobby.listener.LobbyListener;
import org.evbelor.common.api.login.LoginCredentials;
import org.evbelor.common.api.register.RegisterCredentials;
import org.evbelor.common.api.shared.exception.IllegalActionException;
import org.evbelor.common.api.shared.socket.ProtocolSettings;
import org.evbelor.common.rmi.RemoteException;

/**
 * The root context of a connection to the server.
 */
public interface RemoteServerContext {

	ProtocolSettings setupProtocol(int protocolVersion, String platform, String appVersion)
			throws RemoteException, IllegalActionException;

	LoginCredentials register(RegisterCredentials registerCredentials)
			throws RemoteException, IllegalActionException;

	LoginSession login(LoginCredentials loginCredentials)
			throws RemoteException, IllegalActionException, LoginException;

	/**
	 * Takes up a session of an earlier connection on this one.
	 */
	void restoreLoginSession(LoginSession loginSession)
			throws RemoteException, IllegalActionException, LoginException;

	void logout() throws RemoteException, IllegalActionException;

	void pingServer() throws RemoteException, IllegalActionException;

	RemoteAccountContext getAccountContext() throws RemoteException, IllegalActionException;

	/**
	 * @param listener
	 *            receives the lobby's events and decides which table events are ignored
	 */
	RemoteLobbyContext getLobbyContext(LobbyListener listener) throws RemoteException, IllegalActionException;

	/**
	 * Drops the lobby context and every table listener. Failures are only logged.
	 */
	void destroyLobbyContext();

	/**
	 * Ends the use of this context. Failures are only logged.
	 */
	void destroy();
}

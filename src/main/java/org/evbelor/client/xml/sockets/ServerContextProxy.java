/*
 * Turns server-level calls into "server" actions with no table id on one RemoteSocketServer. Most
 * calls go through callNoLogin, so a LoginException arrives as an IllegalActionException. login
 * and restoreLoginSession call the server directly so that a LoginException passes through
 * unchanged. Getting the lobby context registers the lobby listener first. Both destroy methods
 * clear every listener before sending their action and only log a failure.
 */
package org.evbelor.client.xml.sockets;

import com.elvefen.common.util.Log;

import org.evbelor.client.exceptions.LoginException;
import org.evbelor.client.xml.common.XmlAction;
import org.evbelor.common.api.account.LoginSession;
import org.evbelor.common.api.account.context.RemoteAccountContext;
import org.evbelor.common.api.lobby.context.RemoteLobbyContext;
import org.evbelor.common.api.lobby.listener.LobbyListener;
import org.evbelor.common.api.login.LoginCredentials;
import org.evbelor.common.api.register.RegisterCredentials;
import org.evbelor.common.api.shared.context.RemoteServerContext;
import org.evbelor.common.api.shared.exception.IllegalActionException;
import org.evbelor.common.api.shared.socket.ProtocolSettings;
import org.evbelor.common.rmi.RemoteException;

/**
 * Sends RemoteServerContext calls as "server" actions.
 */
class ServerContextProxy implements RemoteServerContext {

	/**
	 * One empty array shared by every call that takes no arguments.
	 */
	private static final Object[] NO_ARGS = new Object[0];

	private final RemoteSocketServer server;

	ServerContextProxy(RemoteSocketServer server) {
		this.server = server;
	}

	private Object call(String method, Object[] args) throws RemoteException, IllegalActionException {
		return server.callNoLogin(XmlAction.SERVER, null, method, args);
	}

	public ProtocolSettings setupProtocol(int protocolVersion, String platform, String appVersion)
			throws RemoteException, IllegalActionException {
		// The int is boxed because actions carry Object arguments, so on the wire it goes out as
		// an Integer.
		return (ProtocolSettings) call("setupProtocol",
				new Object[] { Integer.valueOf(protocolVersion), platform, appVersion });
	}

	public LoginCredentials register(RegisterCredentials registerCredentials)
			throws RemoteException, IllegalActionException {
		return (LoginCredentials) call("register", new Object[] { registerCredentials });
	}

	public LoginSession login(LoginCredentials loginCredentials)
			throws RemoteException, IllegalActionException, LoginException {
		// Calls the server directly rather than through the helper, so a refused login reaches the
		// caller as a LoginException.
		return (LoginSession) server.call(XmlAction.SERVER, null, "login", new Object[] { loginCredentials });
	}

	public void restoreLoginSession(LoginSession loginSession)
			throws RemoteException, IllegalActionException, LoginException {
		server.call(XmlAction.SERVER, null, "restoreLoginSession", new Object[] { loginSession });
	}

	public void logout() throws RemoteException, IllegalActionException {
		call("logout", NO_ARGS);
	}

	public void pingServer() throws RemoteException, IllegalActionException {
		call("pingServer", NO_ARGS);
	}

	public RemoteAccountContext getAccountContext() throws RemoteException, IllegalActionException {
		// The proxy is built only after the server accepts the action. A failure throws, and no
		// context is returned.
		call("getAccountContext", NO_ARGS);
		return new AccountContextProxy(server);
	}

	public RemoteLobbyContext getLobbyContext(LobbyListener listener) throws RemoteException, IllegalActionException {
		// Set before the call, so no lobby event sent right after the answer is lost.
		server.getListeners().setLobbyListener(listener);
		call("getLobbyContext", NO_ARGS);
		return new LobbyContextProxy(server, listener);
	}

	public void destroyLobbyContext() {
		// Because the listeners are cleared first, no table or lobby event is routed after this
		// point, even when the action fails.
		server.getListeners().clear();
		callQuietly("destroyLobbyContext");
	}

	public void destroy() {
		server.getListeners().clear();
		callQuietly("destroy");
	}

	/**
	 * Catches every Exception, runtime ones included, and logs it with the method name, so the
	 * void destroy methods do not pass a failed call on to their caller.
	 */
	private void callQuietly(String method) {
		try {
			call(method, NO_ARGS);
		} catch (Exception e) {
			Log.add("RemoteServerContext." + method + " failed", e);
		}
	}
}

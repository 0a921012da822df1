/*
 * Turns each RemoteAccountContext method into an "account" action with no table. It passes the
 * method's name and its arguments, boxed in declared order, to RemoteSocketServer.callNoLogin, and
 * casts any returned value back to the declared return type.
 */
package org.evbelor.client.xml.sockets;

import org.evbelor.client.xml.common.XmlAction;
import org.evbelor.common.api.account.context.RemoteAccountContext;
import org.evbelor.common.api.shared.exception.IllegalActionException;
import org.evbelor.common.elements.player.Player;
import org.evbelor.common.rmi.RemoteException;

/**
 * Sends RemoteAccountContext calls as "account" actions.
 */
class AccountContextProxy implements RemoteAccountContext {

	private final RemoteSocketServer server;

	AccountContextProxy(RemoteSocketServer server) {
		this.server = server;
	}

	/**
	 * The account context is not bound to a table, so tableId is null.
	 */
	private Object call(String method, Object[] args) throws RemoteException, IllegalActionException {
		return server.callNoLogin(XmlAction.ACCOUNT, null, method, args);
	}

	/**
	 * A value of another type would fail the cast with ClassCastException.
	 */
	public Player getPlayer(boolean runPersistenceReload, boolean withStats) throws RemoteException, IllegalActionException {
		return (Player) call("getPlayer",
				new Object[] { Boolean.valueOf(runPersistenceReload), Boolean.valueOf(withStats) });
	}

	/**
	 * Setters discard any returned value.
	 */
	public void setAvatarUrl(String avatarUrl) throws RemoteException, IllegalActionException {
		call("setAvatarUrl", new Object[] { avatarUrl });
	}

	public void setDisplayName(String displayName) throws RemoteException, IllegalActionException {
		call("setDisplayName", new Object[] { displayName });
	}

	/**
	 * An empty array, not null, since XmlAction reads args.length when writing.
	 */
	public Long getDailyChipsBonus() throws RemoteException, IllegalActionException {
		return (Long) call("getDailyChipsBonus", new Object[0]);
	}

	public String getInfoMessage() throws RemoteException, IllegalActionException {
		return (String) call("getInfoMessage", new Object[0]);
	}
}

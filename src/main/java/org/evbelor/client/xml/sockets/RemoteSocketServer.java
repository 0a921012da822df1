package org.evbelor.client.xml.sockets;

import org.evbelor.client.exceptions.LoginException;
import org.evbelor.client.exceptions.RemoteExceptionHandler;
import org.evbelor.client.xml.common.ServerEventListeners;
import org.evbelor.client.xml.common.XmlAction;
import org.evbelor.client.xml.common.XmlActionSerializer;
import org.evbelor.common.api.shared.context.RemoteServerContext;
import org.evbelor.common.api.shared.exception.IllegalActionException;
import org.evbelor.common.elements.table.TableId;
import org.evbelor.common.rmi.RemoteException;

/**
 * A server reached over sockets. The contexts it hands out send their calls through whatever
 * channel is current, so they keep working after reconnect().
 */
public class RemoteSocketServer {

	protected String server;
	protected int port;

	private RemoteExceptionHandler exceptionHandler;
	private final ServerEventListeners listeners = new ServerEventListeners();
	private XmlActionSerializer serializer;
	private long lastActionTime;

	public RemoteSocketServer(String server, int port) {
		this.server = server;
		this.port = port;
	}

	/**
	 * Called for every new connection.
	 */
	protected XmlActionSerializer createXmlActionSerializer() throws RemoteException {
		return new XmlSocketsChannel(server, port);
	}

	/**
	 * Opens a new connection, forgetting the listeners of an earlier one.
	 * 
	 * @param exceptionHandler
	 *            told when the connection fails outside a call
	 */
	public RemoteServerContext connect(RemoteExceptionHandler exceptionHandler) throws RemoteException {
		this.exceptionHandler = exceptionHandler;
		listeners.clear();
		openChannel();
		return new ServerContextProxy(this);
	}

	/**
	 * Opens a new connection for the contexts and listeners already there.
	 */
	public void reconnect() throws RemoteException {
		openChannel();
	}

	private void openChannel() throws RemoteException {
		XmlActionSerializer newSerializer = createXmlActionSerializer();
		newSerializer.start(exceptionHandler, listeners);
		synchronized (this) {
			serializer = newSerializer;
		}
		lastActionTime = System.currentTimeMillis();
	}

	public void disconnect() {
		XmlActionSerializer oldSerializer;
		synchronized (this) {
			oldSerializer = serializer;
			serializer = null;
		}
		if (oldSerializer != null) {
			oldSerializer.close();
		}
	}

	/**
	 * @return when the last action was sent or answered, in ms since the epoch
	 */
	public long getLastActionTime() {
		return lastActionTime;
	}

	ServerEventListeners getListeners() {
		return listeners;
	}

	/**
	 * Sends one action on the current channel.
	 */
	Object call(String context, TableId tableId, String method, Object[] args)
			throws RemoteException, IllegalActionException, LoginException {
		XmlActionSerializer current;
		synchronized (this) {
			current = serializer;
		}
		if (current == null) {
			throw new RemoteException("Not connected");
		}
		lastActionTime = System.currentTimeMillis();
		try {
			return current.executeAction(new XmlAction(context, tableId, method, args));
		} catch (RemoteException e) {
			throw e;
		} catch (IllegalActionException e) {
			throw e;
		} catch (LoginException e) {
			throw e;
		} catch (Exception e) {
			throw new RemoteException(e.toString());
		} finally {
			lastActionTime = System.currentTimeMillis();
		}
	}

	/**
	 * An action that can't be refused with a LoginException.
	 */
	Object callNoLogin(String context, TableId tableId, String method, Object[] args)
			throws RemoteException, IllegalActionException {
		try {
			return call(context, tableId, method, args);
		} catch (LoginException e) {
			throw new IllegalActionException(e.getMessage());
		}
	}
}

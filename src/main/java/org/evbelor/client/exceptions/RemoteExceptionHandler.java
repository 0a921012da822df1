package org.evbelor.client.exceptions;

import org.evbelor.common.rmi.RemoteException;

/**
 * Told when the connection to the server fails.
 */
public interface RemoteExceptionHandler {

	void handleRemoteException(RemoteException e);
}

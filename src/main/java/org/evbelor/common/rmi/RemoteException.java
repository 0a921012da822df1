package org.evbelor.common.rmi;

/**
 * A failure of the connection to the server (J2ME has no java.rmi).
 */
public class RemoteException extends Exception {

	private static final long serialVersionUID = -3876095210634891458L;

	public RemoteException(String message) {
		super(message);
	}
}

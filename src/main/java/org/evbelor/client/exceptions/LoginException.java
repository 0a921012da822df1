package org.evbelor.client.exceptions;

/**
 * A login or session restore was refused. Not a RemoteException: the connection is fine.
 */
public class LoginException extends Exception {

	private static final long serialVersionUID = 2650317783164820934L;

	public LoginException(String message) {
		super(message);
	}
}

package org.evbelor.common.api.shared.exception;

/**
 * The server's refusal of an action. Its subclasses name the reason.
 */
public class IllegalActionException extends Exception {

	private static final long serialVersionUID = 4107520386237735620L;

	public IllegalActionException(String message) {
		super(message);
	}
}

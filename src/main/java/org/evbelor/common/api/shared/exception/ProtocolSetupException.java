package org.evbelor.common.api.shared.exception;

/**
 * The server refused this client's protocol version or platform.
 */
public class ProtocolSetupException extends Exception {

	private static final long serialVersionUID = -5519706127318803627L;

	public ProtocolSetupException(String message) {
		super(message);
	}
}

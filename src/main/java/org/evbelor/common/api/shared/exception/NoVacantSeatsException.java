package org.evbelor.common.api.shared.exception;

/**
 * Every seat of the table is taken.
 */
public class NoVacantSeatsException extends IllegalActionException {

	private static final long serialVersionUID = 7021463890771593216L;

	public NoVacantSeatsException(String message) {
		super(message);
	}
}

package org.evbelor.common.api.shared.exception;

/**
 * The player has too few chips for the table's minimum buy-in.
 */
public class NoChipsToJoinTableException extends IllegalActionException {

	private static final long serialVersionUID = -1203896543076418874L;

	public NoChipsToJoinTableException(String message) {
		super(message);
	}
}

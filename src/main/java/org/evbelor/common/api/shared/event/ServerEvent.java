package org.evbelor.common.api.shared.event;

import org.evbelor.common.api.shared.listener.ActionAndServerEventListener;

/**
 * Root of everything the server sends without being asked.
 */
public abstract class ServerEvent {

	/**
	 * Calls the listener's method for this event. The listener must be of the kind the event is
	 * for.
	 */
	public abstract void dispatch(ActionAndServerEventListener listener);
}

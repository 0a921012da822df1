package org.evbelor.common.api.shared.event;

import org.evbelor.common.api.shared.listener.ActionAndServerEventListener;

/**
 * Root of everything the server sends without being asked.
 */
public abstract class ServerEvent {

	private long place;

	/**
	 * Calls the listener's method for this event. The listener must be of the kind the event is
	 * for.
	 */
	public abstract void dispatch(ActionAndServerEventListener listener);

	/**
	 * @return where the event came in among the messages the client read (see
	 *         XmlActionSerializer), 0 for an event not read from a connection
	 */
	public long getPlace() {
		return place;
	}

	public void setPlace(long place) {
		this.place = place;
	}
}

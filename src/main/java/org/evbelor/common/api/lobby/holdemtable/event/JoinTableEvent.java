package org.evbelor.common.api.lobby.holdemtable.event;

import org.evbelor.common.api.lobby.holdemtable.listener.HoldemTableListener;
import org.evbelor.common.api.shared.listener.ActionAndServerEventListener;
import org.evbelor.common.elements.player.PlayerId;
import org.evbelor.common.elements.table.TableId;

/**
 * Someone joined the table (as an observer).
 */
public class JoinTableEvent extends HoldemTableEvent {

	public JoinTableEvent(TableId tableId, PlayerId playerId) {
		super(tableId, playerId);
	}

	/**
	 * Empty instance for XML reading.
	 */
	public JoinTableEvent() {
	}

	/**
	 * The player is not (yet) seated.
	 */
	public boolean concernsSeatedPlayer() {
		return false;
	}

	public void dispatch(ActionAndServerEventListener listener) {
		((HoldemTableListener) listener).onJoinTable(this);
	}
}

/*
 * Table event for a check, with no fields of its own beyond what the base event carries.
 */
package org.evbelor.common.api.lobby.holdemtable.event;

import org.evbelor.common.api.lobby.holdemtable.listener.HoldemTableListener;
import org.evbelor.common.api.shared.listener.ActionAndServerEventListener;
import org.evbelor.common.elements.player.PlayerId;
import org.evbelor.common.elements.table.TableId;

/**
 * A player checked.
 */
public class CheckEvent extends HoldemTableEvent {

	public CheckEvent(TableId tableId, PlayerId playerId) {
		super(tableId, playerId);
	}

	/**
	 * Empty instance for XML reading.
	 */
	public CheckEvent() {
	}

	/**
	 * Casts to HoldemTableListener; a listener of another type throws ClassCastException.
	 */
	public void dispatch(ActionAndServerEventListener listener) {
		((HoldemTableListener) listener).onCheck(this);
	}
}

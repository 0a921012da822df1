/*
 * A fold announced to everyone at the table: it carries the table and the folding player and hands
 * itself to the listener's onFold.
 */
package org.evbelor.common.api.lobby.holdemtable.event;

import org.evbelor.common.api.lobby.holdemtable.listener.HoldemTableListener;
import org.evbelor.common.api.shared.listener.ActionAndServerEventListener;
import org.evbelor.common.elements.player.PlayerId;
import org.evbelor.common.elements.table.TableId;

/**
 * A player folded.
 */
public class FoldEvent extends HoldemTableEvent {

	public FoldEvent(TableId tableId, PlayerId playerId) {
		super(tableId, playerId);
	}

	/**
	 * Empty instance for XML reading.
	 */
	public FoldEvent() {
	}

	/**
	 * The listener must be a HoldemTableListener, or the cast throws ClassCastException.
	 */
	public void dispatch(ActionAndServerEventListener listener) {
		((HoldemTableListener) listener).onFold(this);
	}
}

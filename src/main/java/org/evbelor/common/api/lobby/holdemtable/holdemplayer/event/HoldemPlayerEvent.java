package org.evbelor.common.api.lobby.holdemtable.holdemplayer.event;

import org.evbelor.common.api.lobby.holdemtable.event.HoldemTableTreeEvent;
import org.evbelor.common.elements.table.TableId;

/**
 * An event only the local player seated at the table receives.
 */
public abstract class HoldemPlayerEvent extends HoldemTableTreeEvent {

	protected HoldemPlayerEvent(TableId tableId) {
		super(tableId);
	}

	protected HoldemPlayerEvent() {
	}
}

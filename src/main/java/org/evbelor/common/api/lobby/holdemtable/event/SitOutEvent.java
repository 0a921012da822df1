/*
 * Tells every client at the table that a player left their seat, and whether idleness caused it.
 * The flag is always written as the idle attribute after the inherited table and player
 * attributes.
 */
package org.evbelor.common.api.lobby.holdemtable.event;

import javolution.xml.XMLFormat;
import javolution.xml.stream.XMLStreamException;

import org.evbelor.common.api.lobby.holdemtable.listener.HoldemTableListener;
import org.evbelor.common.api.shared.listener.ActionAndServerEventListener;
import org.evbelor.common.elements.player.PlayerId;
import org.evbelor.common.elements.table.TableId;

/**
 * A player left their seat.
 */
public class SitOutEvent extends HoldemTableEvent {

	private static final String CAUSED_BY_IDLE_PLAYER = "idle";

	protected static final XMLFormat SitOutEvent_XML = new XMLFormat(SitOutEvent.class) {
		public void read(XMLFormat.InputElement xml, Object obj) throws XMLStreamException {
			HoldemTableEvent_XML.read(xml, obj);
			SitOutEvent e = (SitOutEvent) obj;
			// A missing idle attribute reads as false, the same as an event built with
			// causedByIdlePlayer false.
			e.causedByIdlePlayer = xml.getAttribute(CAUSED_BY_IDLE_PLAYER, false);
		}

		public void write(Object obj, XMLFormat.OutputElement xml) throws XMLStreamException {
			HoldemTableEvent_XML.write(obj, xml);
			SitOutEvent e = (SitOutEvent) obj;
			xml.setAttribute(CAUSED_BY_IDLE_PLAYER, e.causedByIdlePlayer);
		}
	};

	private boolean causedByIdlePlayer;

	public SitOutEvent(TableId tableId, PlayerId playerId, boolean causedByIdlePlayer) {
		super(tableId, playerId);
		this.causedByIdlePlayer = causedByIdlePlayer;
	}

	/**
	 * Empty instance for XML reading.
	 */
	public SitOutEvent() {
	}

	/**
	 * True only when the constructor or the idle attribute set it.
	 */
	public boolean isCausedByIdlePlayer() {
		return causedByIdlePlayer;
	}

	public void dispatch(ActionAndServerEventListener listener) {
		((HoldemTableListener) listener).onSitOut(this);
	}
}

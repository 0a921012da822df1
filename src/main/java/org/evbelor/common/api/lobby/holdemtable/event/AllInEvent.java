/*
 * Table event for an all-in that carries the chips moved as a long. The value round-trips through
 * its own javolution format, layered on top of the base event's format.
 */
package org.evbelor.common.api.lobby.holdemtable.event;

import javolution.xml.XMLFormat;
import javolution.xml.stream.XMLStreamException;

import org.evbelor.common.api.lobby.holdemtable.listener.HoldemTableListener;
import org.evbelor.common.api.shared.listener.ActionAndServerEventListener;
import org.evbelor.common.elements.player.PlayerId;
import org.evbelor.common.elements.table.TableId;

/**
 * A player put in the rest of the stack, movedAmount chips.
 */
public class AllInEvent extends HoldemTableEvent {

	private static final String MOVED_AMOUNT = "movedAmount";

	protected static final XMLFormat AllInEvent_XML = new XMLFormat(AllInEvent.class) {
		public void read(XMLFormat.InputElement xml, Object obj) throws XMLStreamException {
			// Inherited fields go through the base event's format. Without this call they would be
			// lost on reading.
			HoldemTableEvent_XML.read(xml, obj);
			AllInEvent e = (AllInEvent) obj;
			// A missing attribute reads as 0, so an event written without movedAmount comes back
			// with getMovedAmount() == 0.
			e.movedAmount = xml.getAttribute(MOVED_AMOUNT, 0L);
		}

		public void write(Object obj, XMLFormat.OutputElement xml) throws XMLStreamException {
			HoldemTableEvent_XML.write(obj, xml);
			AllInEvent e = (AllInEvent) obj;
			xml.setAttribute(MOVED_AMOUNT, e.movedAmount);
		}
	};

	private long movedAmount;

	public AllInEvent(TableId tableId, PlayerId playerId, long movedAmount) {
		super(tableId, playerId);
		this.movedAmount = movedAmount;
	}

	/**
	 * Empty instance for XML reading.
	 */
	public AllInEvent() {
	}

	public long getMovedAmount() {
		return movedAmount;
	}

	/**
	 * Throws ClassCastException if handed a listener that is not a HoldemTableListener.
	 */
	public void dispatch(ActionAndServerEventListener listener) {
		((HoldemTableListener) listener).onAllIn(this);
	}
}

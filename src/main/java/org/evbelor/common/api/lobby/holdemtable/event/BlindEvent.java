/*
 * Table event for a posted blind that carries the posted chips as a long attribute, serialized
 * after the base event's fields.
 */
package org.evbelor.common.api.lobby.holdemtable.event;

import javolution.xml.XMLFormat;
import javolution.xml.stream.XMLStreamException;

import org.evbelor.common.api.lobby.holdemtable.listener.HoldemTableListener;
import org.evbelor.common.api.shared.listener.ActionAndServerEventListener;
import org.evbelor.common.elements.player.PlayerId;
import org.evbelor.common.elements.table.TableId;

/**
 * A player posted a blind of amount chips; the first of a deal is the small one.
 */
public class BlindEvent extends HoldemTableEvent {

	private static final String AMOUNT = "amount";

	protected static final XMLFormat BlindEvent_XML = new XMLFormat(BlindEvent.class) {
		public void read(XMLFormat.InputElement xml, Object obj) throws XMLStreamException {
			HoldemTableEvent_XML.read(xml, obj);
			BlindEvent e = (BlindEvent) obj;
			// A missing attribute reads as 0. With blinds of 10 and 20, a deal yields two events,
			// with amounts 10 and then 20, the small one first.
			e.amount = xml.getAttribute(AMOUNT, 0L);
		}

		public void write(Object obj, XMLFormat.OutputElement xml) throws XMLStreamException {
			HoldemTableEvent_XML.write(obj, xml);
			BlindEvent e = (BlindEvent) obj;
			xml.setAttribute(AMOUNT, e.amount);
		}
	};

	/**
	 * Chips actually posted by this player for the blind.
	 */
	private long amount;

	public BlindEvent(TableId tableId, PlayerId playerId, long amount) {
		super(tableId, playerId);
		this.amount = amount;
	}

	/**
	 * Empty instance for XML reading.
	 */
	public BlindEvent() {
	}

	public long getAmount() {
		return amount;
	}

	/**
	 * Casts to HoldemTableListener, so any other listener type throws ClassCastException.
	 */
	public void dispatch(ActionAndServerEventListener listener) {
		((HoldemTableListener) listener).onBlind(this);
	}
}

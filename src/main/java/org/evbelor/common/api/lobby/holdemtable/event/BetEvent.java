/*
 * Table event for a bet that holds its amount as one long attribute, read and written through the
 * base event's format plus its own.
 */
package org.evbelor.common.api.lobby.holdemtable.event;

import javolution.xml.XMLFormat;
import javolution.xml.stream.XMLStreamException;

import org.evbelor.common.api.lobby.holdemtable.listener.HoldemTableListener;
import org.evbelor.common.api.shared.listener.ActionAndServerEventListener;
import org.evbelor.common.elements.player.PlayerId;
import org.evbelor.common.elements.table.TableId;

/**
 * A player bet amount chips (no bet was made in the round yet).
 */
public class BetEvent extends HoldemTableEvent {

	private static final String AMOUNT = "amount";

	protected static final XMLFormat BetEvent_XML = new XMLFormat(BetEvent.class) {
		public void read(XMLFormat.InputElement xml, Object obj) throws XMLStreamException {
			HoldemTableEvent_XML.read(xml, obj);
			BetEvent e = (BetEvent) obj;
			// A missing attribute gives 0. The amount is what the bet adds above the round's
			// largest bet. With no bet made yet, a bet of 50 arrives as 50, the same value that
			// betOrRaise(50) takes.
			e.amount = xml.getAttribute(AMOUNT, 0L);
		}

		public void write(Object obj, XMLFormat.OutputElement xml) throws XMLStreamException {
			HoldemTableEvent_XML.write(obj, xml);
			BetEvent e = (BetEvent) obj;
			xml.setAttribute(AMOUNT, e.amount);
		}
	};

	private long amount;

	public BetEvent(TableId tableId, PlayerId playerId, long amount) {
		super(tableId, playerId);
		this.amount = amount;
	}

	/**
	 * Empty instance for XML reading.
	 */
	public BetEvent() {
	}

	public long getAmount() {
		return amount;
	}

	/**
	 * The listener must be a HoldemTableListener, or the cast throws.
	 */
	public void dispatch(ActionAndServerEventListener listener) {
		((HoldemTableListener) listener).onBet(this);
	}
}

/*
 * Reports a player's raise to every client at the table. The amount is always written as an
 * attribute after the inherited table and player attributes, and reads back as 0 when absent.
 */
package org.evbelor.common.api.lobby.holdemtable.event;

import javolution.xml.XMLFormat;
import javolution.xml.stream.XMLStreamException;

import org.evbelor.common.api.lobby.holdemtable.listener.HoldemTableListener;
import org.evbelor.common.api.shared.listener.ActionAndServerEventListener;
import org.evbelor.common.elements.player.PlayerId;
import org.evbelor.common.elements.table.TableId;

/**
 * A player raised the largest bet of the round by amount.
 */
public class RaiseEvent extends HoldemTableEvent {

	private static final String AMOUNT = "amount";

	protected static final XMLFormat RaiseEvent_XML = new XMLFormat(RaiseEvent.class) {
		public void read(XMLFormat.InputElement xml, Object obj) throws XMLStreamException {
			HoldemTableEvent_XML.read(xml, obj);
			RaiseEvent e = (RaiseEvent) obj;
			e.amount = xml.getAttribute(AMOUNT, 0L);
		}

		public void write(Object obj, XMLFormat.OutputElement xml) throws XMLStreamException {
			HoldemTableEvent_XML.write(obj, xml);
			RaiseEvent e = (RaiseEvent) obj;
			xml.setAttribute(AMOUNT, e.amount);
		}
	};

	/**
	 * How far the bet went above the round's largest bet, not the player's total: raising a
	 * largest bet of 20 by 30 gives amount 30 and a bet of 50.
	 */
	private long amount;

	public RaiseEvent(TableId tableId, PlayerId playerId, long amount) {
		super(tableId, playerId);
		this.amount = amount;
	}

	/**
	 * Empty instance for XML reading.
	 */
	public RaiseEvent() {
	}

	public long getAmount() {
		return amount;
	}

	public void dispatch(ActionAndServerEventListener listener) {
		((HoldemTableListener) listener).onRaise(this);
	}
}

/*
 * Marks the start of a hand and names the dealer's seat, for every client at the table. The seat
 * travels as the integer attribute dealerSeat next to the inherited table attribute; no player is
 * attached.
 */
package org.evbelor.common.api.lobby.holdemtable.event;

import javolution.xml.XMLFormat;
import javolution.xml.stream.XMLStreamException;

import org.evbelor.common.api.lobby.holdemtable.listener.HoldemTableListener;
import org.evbelor.common.api.shared.listener.ActionAndServerEventListener;
import org.evbelor.common.elements.table.SeatId;
import org.evbelor.common.elements.table.TableId;

/**
 * A hand starts: every seated player with chips is dealt in.
 */
public class NewDealEvent extends HoldemTableEvent {

	private static final String DEALER_SEAT = "dealerSeat";

	protected static final XMLFormat NewDealEvent_XML = new XMLFormat(NewDealEvent.class) {
		public void read(XMLFormat.InputElement xml, Object obj) throws XMLStreamException {
			HoldemTableEvent_XML.read(xml, obj);
			NewDealEvent e = (NewDealEvent) obj;
			// -1 marks an absent attribute and leaves dealerSeat null; a seat whose id is -1 would
			// also read back as null.
			int dealerSeat = xml.getAttribute(DEALER_SEAT, -1);
			if (dealerSeat != -1)
				e.dealerSeat = new SeatId(dealerSeat);
		}

		public void write(Object obj, XMLFormat.OutputElement xml) throws XMLStreamException {
			HoldemTableEvent_XML.write(obj, xml);
			NewDealEvent e = (NewDealEvent) obj;
			// A null seat is left out, which the read above turns back into null.
			if (e.dealerSeat != null)
				xml.setAttribute(DEALER_SEAT, e.dealerSeat.getId());
		}
	};

	private SeatId dealerSeat;

	public NewDealEvent(TableId tableId, SeatId dealerSeat) {
		super(tableId, null);
		this.dealerSeat = dealerSeat;
	}

	/**
	 * Empty instance for XML reading.
	 */
	public NewDealEvent() {
	}

	public SeatId getDealerSeat() {
		return dealerSeat;
	}

	public void dispatch(ActionAndServerEventListener listener) {
		((HoldemTableListener) listener).onNewDeal(this);
	}
}

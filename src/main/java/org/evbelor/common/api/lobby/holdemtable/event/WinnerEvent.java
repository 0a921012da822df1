/*
 * Ends a hand for every client at the table with the list of winners and what each gained. The
 * list is a nested winners element after the inherited table attribute; no player is attached.
 */
package org.evbelor.common.api.lobby.holdemtable.event;

import j2me.util.Collection;
import j2me.util.List;

import javolution.xml.XMLFormat;
import javolution.xml.stream.XMLStreamException;

import org.evbelor.common.api.lobby.holdemtable.listener.HoldemTableListener;
import org.evbelor.common.api.shared.listener.ActionAndServerEventListener;
import org.evbelor.common.elements.table.TableId;

/**
 * The hand ended; each Winner gained its amount from the pot.
 */
public class WinnerEvent extends HoldemTableEvent {

	private static final String WINNERS = "winners";

	protected static final XMLFormat WinnerEvent_XML = new XMLFormat(WinnerEvent.class) {
		public void read(XMLFormat.InputElement xml, Object obj) throws XMLStreamException {
			HoldemTableEvent_XML.read(xml, obj);
			WinnerEvent e = (WinnerEvent) obj;
			// The element is cast to List, so it must hold a list; without it winners stays null.
			e.winners = (List) xml.get(WINNERS);
		}

		public void write(Object obj, XMLFormat.OutputElement xml) throws XMLStreamException {
			HoldemTableEvent_XML.write(obj, xml);
			WinnerEvent e = (WinnerEvent) obj;
			if (e.winners != null)
				xml.add(e.winners, WINNERS);
		}
	};

	private List winners;

	public WinnerEvent(TableId tableId, List winners) {
		super(tableId, null);
		// The caller's list is kept as is, not copied, so later changes to it show through
		// getWinners.
		this.winners = winners;
	}

	/**
	 * Empty instance for XML reading.
	 */
	public WinnerEvent() {
	}

	public Collection getWinners() {
		return winners;
	}

	public void dispatch(ActionAndServerEventListener listener) {
		((HoldemTableListener) listener).onWinner(this);
	}
}

/*
 * Tells every client at the table which betting round begins, or WAITING when no hand runs. The
 * Round travels as a nested round element after the inherited table attribute; no player is
 * attached.
 */
package org.evbelor.common.api.lobby.holdemtable.event;

import javolution.xml.XMLFormat;
import javolution.xml.stream.XMLStreamException;

import org.evbelor.common.api.lobby.holdemtable.listener.HoldemTableListener;
import org.evbelor.common.api.shared.listener.ActionAndServerEventListener;
import org.evbelor.common.elements.table.Round;
import org.evbelor.common.elements.table.TableId;

/**
 * A betting round starts (or WAITING: no hand runs).
 */
public class NewRoundEvent extends HoldemTableEvent {

	private static final String ROUND = "round";

	protected static final XMLFormat NewRoundEvent_XML = new XMLFormat(NewRoundEvent.class) {
		public void read(XMLFormat.InputElement xml, Object obj) throws XMLStreamException {
			HoldemTableEvent_XML.read(xml, obj);
			NewRoundEvent e = (NewRoundEvent) obj;
			// Without a round element the field stays null, which is also how a null round is
			// written.
			e.round = (Round) xml.get(ROUND);
		}

		public void write(Object obj, XMLFormat.OutputElement xml) throws XMLStreamException {
			HoldemTableEvent_XML.write(obj, xml);
			NewRoundEvent e = (NewRoundEvent) obj;
			if (e.round != null)
				xml.add(e.round, ROUND);
		}
	};

	private Round round;

	public NewRoundEvent(TableId tableId, Round round) {
		// The event concerns the whole table, so no player is set.
		super(tableId, null);
		this.round = round;
	}

	/**
	 * Empty instance for XML reading.
	 */
	public NewRoundEvent() {
	}

	public Round getRound() {
		return round;
	}

	public void dispatch(ActionAndServerEventListener listener) {
		((HoldemTableListener) listener).onNewRound(this);
	}
}

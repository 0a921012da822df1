/*
 * Names the player who must act next and the range a raise may take, for every client at the
 * table. Both bounds are always written as attributes after the inherited table and player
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
 * A player is to act; a raise may go minRaise to maxRaise above the largest bet.
 */
public class NextPlayerEvent extends HoldemTableEvent {

	private static final String MIN_RAISE = "minRaise";
	private static final String MAX_RAISE = "maxRaise";

	protected static final XMLFormat NextPlayerEvent_XML = new XMLFormat(NextPlayerEvent.class) {
		public void read(XMLFormat.InputElement xml, Object obj) throws XMLStreamException {
			HoldemTableEvent_XML.read(xml, obj);
			NextPlayerEvent e = (NextPlayerEvent) obj;
			// A missing bound reads as 0, so an element without these attributes gives a range of
			// 0 to 0.
			e.minRaise = xml.getAttribute(MIN_RAISE, 0L);
			e.maxRaise = xml.getAttribute(MAX_RAISE, 0L);
		}

		public void write(Object obj, XMLFormat.OutputElement xml) throws XMLStreamException {
			HoldemTableEvent_XML.write(obj, xml);
			NextPlayerEvent e = (NextPlayerEvent) obj;
			xml.setAttribute(MIN_RAISE, e.minRaise);
			xml.setAttribute(MAX_RAISE, e.maxRaise);
		}
	};

	/**
	 * Amounts above the round's largest bet: with a largest bet of 20, minRaise 10 and maxRaise 50
	 * allow a betOrRaise amount of 10 to 50, a bet of 30 to 70.
	 */
	private long minRaise;
	private long maxRaise;

	public NextPlayerEvent(TableId tableId, PlayerId playerId, long minRaise, long maxRaise) {
		super(tableId, playerId);
		this.minRaise = minRaise;
		this.maxRaise = maxRaise;
	}

	/**
	 * Empty instance for XML reading.
	 */
	public NextPlayerEvent() {
	}

	public long getMinRaise() {
		return minRaise;
	}

	public long getMaxRaise() {
		return maxRaise;
	}

	public void dispatch(ActionAndServerEventListener listener) {
		((HoldemTableListener) listener).onNextPlayer(this);
	}
}

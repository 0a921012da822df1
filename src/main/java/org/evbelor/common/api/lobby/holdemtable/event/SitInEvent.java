/*
 * Tells every client at the table that a player took a seat, carrying the full SeatedPlayer. The
 * player's id goes out as the inherited player attribute and the SeatedPlayer itself as a nested
 * seatedPlayer element, so the two names do not clash.
 */
package org.evbelor.common.api.lobby.holdemtable.event;

import javolution.xml.XMLFormat;
import javolution.xml.stream.XMLStreamException;

import org.evbelor.common.api.lobby.holdemtable.listener.HoldemTableListener;
import org.evbelor.common.api.shared.listener.ActionAndServerEventListener;
import org.evbelor.common.elements.player.SeatedPlayer;
import org.evbelor.common.elements.table.SeatId;
import org.evbelor.common.elements.table.TableId;

/**
 * A player took a seat.
 */
public class SitInEvent extends HoldemTableEvent {

	private static final String PLAYER = "seatedPlayer";

	protected static final XMLFormat SitInEvent_XML = new XMLFormat(SitInEvent.class) {
		public void read(XMLFormat.InputElement xml, Object obj) throws XMLStreamException {
			HoldemTableEvent_XML.read(xml, obj);
			SitInEvent e = (SitInEvent) obj;
			// Left null when the seatedPlayer element is missing.
			e.player = (SeatedPlayer) xml.get(PLAYER);
		}

		public void write(Object obj, XMLFormat.OutputElement xml) throws XMLStreamException {
			HoldemTableEvent_XML.write(obj, xml);
			SitInEvent e = (SitInEvent) obj;
			if (e.player != null)
				xml.add(e.player, PLAYER);
		}
	};

	private SeatedPlayer player;

	public SitInEvent(TableId tableId, SeatedPlayer player) {
		// player must not be null, since its id is read here before the field is set.
		super(tableId, player.getId());
		this.player = player;
	}

	/**
	 * Empty instance for XML reading.
	 */
	public SitInEvent() {
	}

	public SeatedPlayer getPlayer() {
		return player;
	}

	public SeatId getSeatId() {
		// Throws NullPointerException on an instance read from XML without a seatedPlayer element.
		return player.getSeatId();
	}

	/**
	 * The player is not (yet) seated.
	 */
	public boolean concernsSeatedPlayer() {
		return false;
	}

	public void dispatch(ActionAndServerEventListener listener) {
		((HoldemTableListener) listener).onSitIn(this);
	}
}

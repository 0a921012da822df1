package org.evbelor.common.api.lobby.holdemtable.event;

import javolution.xml.XMLFormat;
import javolution.xml.stream.XMLStreamException;

import org.evbelor.common.elements.player.PlayerId;
import org.evbelor.common.elements.table.TableId;

/**
 * An event every client at the table receives, maybe about one player.
 */
public abstract class HoldemTableEvent extends HoldemTableTreeEvent {

	private static final String PLAYER = "player";

	protected static final XMLFormat HoldemTableEvent_XML = new XMLFormat(HoldemTableEvent.class) {
		public void read(XMLFormat.InputElement xml, Object obj) throws XMLStreamException {
			HoldemTableTreeEvent_XML.read(xml, obj);
			long playerId = xml.getAttribute(PLAYER, Long.MIN_VALUE);
			if (playerId != Long.MIN_VALUE)
				((HoldemTableEvent) obj).playerId = new PlayerId(playerId);
		}

		public void write(Object obj, XMLFormat.OutputElement xml) throws XMLStreamException {
			HoldemTableTreeEvent_XML.write(obj, xml);
			HoldemTableEvent event = (HoldemTableEvent) obj;
			if (event.playerId != null)
				xml.setAttribute(PLAYER, event.playerId.getId());
		}
	};

	private PlayerId playerId;

	/**
	 * @param playerId
	 *            the player the event is about, or null
	 */
	protected HoldemTableEvent(TableId tableId, PlayerId playerId) {
		super(tableId);
		this.playerId = playerId;
	}

	protected HoldemTableEvent() {
	}

	/**
	 * @return the player the event is about, or null
	 */
	public PlayerId getPlayerId() {
		return playerId;
	}

	/**
	 * @return whether the player the event is about must be seated at the table
	 */
	public boolean concernsSeatedPlayer() {
		return true;
	}

	public String toString() {
		return super.toString() + (playerId == null ? "" : "(player " + playerId + ")");
	}
}

/*
 * Tells the local player, and only them, that their chips at the table are gone, sending the
 * Player record along. The XML holds the table attribute and a nested player element; this class
 * has no player attribute, so the element name does not clash.
 */
package org.evbelor.common.api.lobby.holdemtable.holdemplayer.event;

import javolution.xml.XMLFormat;
import javolution.xml.stream.XMLStreamException;

import org.evbelor.common.api.lobby.holdemtable.holdemplayer.listener.HoldemPlayerListener;
import org.evbelor.common.api.shared.listener.ActionAndServerEventListener;
import org.evbelor.common.elements.player.Player;
import org.evbelor.common.elements.table.TableId;

/**
 * The local player has no chips left at the table; player is the fresh account record.
 */
public class PlayerBrokeEvent extends HoldemPlayerEvent {

	private static final String PLAYER = "player";

	protected static final XMLFormat PlayerBrokeEvent_XML = new XMLFormat(PlayerBrokeEvent.class) {
		public void read(XMLFormat.InputElement xml, Object obj) throws XMLStreamException {
			HoldemTableTreeEvent_XML.read(xml, obj);
			PlayerBrokeEvent e = (PlayerBrokeEvent) obj;
			// A missing player element leaves player null, which is also how a null player is
			// written.
			e.player = (Player) xml.get(PLAYER);
		}

		public void write(Object obj, XMLFormat.OutputElement xml) throws XMLStreamException {
			HoldemTableTreeEvent_XML.write(obj, xml);
			PlayerBrokeEvent e = (PlayerBrokeEvent) obj;
			if (e.player != null)
				xml.add(e.player, PLAYER);
		}
	};

	private Player player;

	public PlayerBrokeEvent(TableId tableId, Player player) {
		// Only the table id goes to the parent; the player lives in this class alone.
		super(tableId);
		this.player = player;
	}

	/**
	 * Empty instance for XML reading.
	 */
	public PlayerBrokeEvent() {
	}

	public Player getPlayer() {
		return player;
	}

	public void dispatch(ActionAndServerEventListener listener) {
		((HoldemPlayerListener) listener).onPlayerBroke(this);
	}
}

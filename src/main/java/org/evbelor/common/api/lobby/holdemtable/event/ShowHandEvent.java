/*
 * Shows one player's hand at showdown to every client at the table. The player appears twice in
 * the XML: as the inherited player attribute and inside the nested showdownPlayer element.
 */
package org.evbelor.common.api.lobby.holdemtable.event;

import javolution.xml.XMLFormat;
import javolution.xml.stream.XMLStreamException;

import org.evbelor.common.api.lobby.holdemtable.listener.HoldemTableListener;
import org.evbelor.common.api.shared.listener.ActionAndServerEventListener;
import org.evbelor.common.elements.player.ShowdownPlayer;
import org.evbelor.common.elements.table.TableId;

/**
 * A player showed their hand at showdown.
 */
public class ShowHandEvent extends HoldemTableEvent {

	private static final String SHOWDOWN_PLAYER = "showdownPlayer";

	protected static final XMLFormat ShowHandEvent_XML = new XMLFormat(ShowHandEvent.class) {
		public void read(XMLFormat.InputElement xml, Object obj) throws XMLStreamException {
			HoldemTableEvent_XML.read(xml, obj);
			ShowHandEvent e = (ShowHandEvent) obj;
			// The element is read after the inherited attributes; when it is absent showdownPlayer
			// stays null while the player attribute may still be set.
			e.showdownPlayer = (ShowdownPlayer) xml.get(SHOWDOWN_PLAYER);
		}

		public void write(Object obj, XMLFormat.OutputElement xml) throws XMLStreamException {
			HoldemTableEvent_XML.write(obj, xml);
			ShowHandEvent e = (ShowHandEvent) obj;
			if (e.showdownPlayer != null)
				xml.add(e.showdownPlayer, SHOWDOWN_PLAYER);
		}
	};

	private ShowdownPlayer showdownPlayer;

	public ShowHandEvent(TableId tableId, ShowdownPlayer showdownPlayer) {
		// showdownPlayer must not be null: its id is taken before the field is set, and a null
		// throws NullPointerException.
		super(tableId, showdownPlayer.getPlayerId());
		this.showdownPlayer = showdownPlayer;
	}

	/**
	 * Empty instance for XML reading.
	 */
	public ShowHandEvent() {
	}

	public ShowdownPlayer getShowdownPlayer() {
		return showdownPlayer;
	}

	public void dispatch(ActionAndServerEventListener listener) {
		((HoldemTableListener) listener).onShowHand(this);
	}
}

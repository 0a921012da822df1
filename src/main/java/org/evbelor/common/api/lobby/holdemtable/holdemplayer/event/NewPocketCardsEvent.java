/*
 * Delivers the local player's own pocket cards, an event only that player receives. As a
 * HoldemPlayerEvent it chains the table-level format directly, so the XML holds the table
 * attribute and a nested cards element with no player attribute.
 */
package org.evbelor.common.api.lobby.holdemtable.holdemplayer.event;

import javolution.xml.XMLFormat;
import javolution.xml.stream.XMLStreamException;

import org.evbelor.common.api.lobby.holdemtable.holdemplayer.listener.HoldemPlayerListener;
import org.evbelor.common.api.shared.listener.ActionAndServerEventListener;
import org.evbelor.common.elements.cards.CardSet;
import org.evbelor.common.elements.table.TableId;

/**
 * The local player was dealt these cards.
 */
public class NewPocketCardsEvent extends HoldemPlayerEvent {

	private static final String POCKET_CARDS = "cards";

	protected static final XMLFormat NewPocketCardsEvent_XML = new XMLFormat(NewPocketCardsEvent.class) {
		public void read(XMLFormat.InputElement xml, Object obj) throws XMLStreamException {
			// Reads the table attribute before the cards element; a missing element leaves
			// pocketCards null.
			HoldemTableTreeEvent_XML.read(xml, obj);
			NewPocketCardsEvent e = (NewPocketCardsEvent) obj;
			e.pocketCards = (CardSet) xml.get(POCKET_CARDS);
		}

		public void write(Object obj, XMLFormat.OutputElement xml) throws XMLStreamException {
			// Attributes have to be written before a nested element is added, so the table
			// attribute goes first.
			HoldemTableTreeEvent_XML.write(obj, xml);
			NewPocketCardsEvent e = (NewPocketCardsEvent) obj;
			if (e.pocketCards != null)
				xml.add(e.pocketCards, POCKET_CARDS);
		}
	};

	private CardSet pocketCards;

	public NewPocketCardsEvent(TableId tableId, CardSet pocketCards) {
		super(tableId);
		this.pocketCards = pocketCards;
	}

	/**
	 * Empty instance for XML reading.
	 */
	public NewPocketCardsEvent() {
	}

	public CardSet getPocketCards() {
		return pocketCards;
	}

	public void dispatch(ActionAndServerEventListener listener) {
		((HoldemPlayerListener) listener).onNewPocketCards(this);
	}
}

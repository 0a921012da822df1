/*
 * Announces newly dealt community cards to every client at the table. No player is attached, so
 * the XML holds only the table attribute and a nested cards element; read and write run the
 * inherited format first, then handle the cards.
 */
package org.evbelor.common.api.lobby.holdemtable.event;

import javolution.xml.XMLFormat;
import javolution.xml.stream.XMLStreamException;

import org.evbelor.common.api.lobby.holdemtable.listener.HoldemTableListener;
import org.evbelor.common.api.shared.listener.ActionAndServerEventListener;
import org.evbelor.common.elements.cards.CardSet;
import org.evbelor.common.elements.table.TableId;

/**
 * Community cards were added: only the new ones are carried.
 */
public class NewCommunityCardsEvent extends HoldemTableEvent {

	private static final String COMMUNITY_CARDS = "cards";

	protected static final XMLFormat NewCommunityCardsEvent_XML = new XMLFormat(NewCommunityCardsEvent.class) {
		public void read(XMLFormat.InputElement xml, Object obj) throws XMLStreamException {
			// The inherited attributes are read first; a missing cards element leaves
			// communityCards null.
			HoldemTableEvent_XML.read(xml, obj);
			NewCommunityCardsEvent e = (NewCommunityCardsEvent) obj;
			e.communityCards = (CardSet) xml.get(COMMUNITY_CARDS);
		}

		public void write(Object obj, XMLFormat.OutputElement xml) throws XMLStreamException {
			// The inherited write must come first, since javolution takes attributes only before
			// nested elements are added.
			HoldemTableEvent_XML.write(obj, xml);
			NewCommunityCardsEvent e = (NewCommunityCardsEvent) obj;
			if (e.communityCards != null)
				xml.add(e.communityCards, COMMUNITY_CARDS);
		}
	};

	private CardSet communityCards;

	public NewCommunityCardsEvent(TableId tableId, CardSet communityCards) {
		// Null player: the event concerns the table, so no player attribute is written.
		super(tableId, null);
		this.communityCards = communityCards;
	}

	/**
	 * Empty instance for XML reading.
	 */
	public NewCommunityCardsEvent() {
	}

	public CardSet getCommunityCards() {
		return communityCards;
	}

	public void dispatch(ActionAndServerEventListener listener) {
		((HoldemTableListener) listener).onNewCommunityCards(this);
	}
}

/*
 * Table event carrying one player's chat text, serialized as an optional message attribute beside
 * the base event's fields.
 */
package org.evbelor.common.api.lobby.holdemtable.event;

import javolution.xml.XMLFormat;
import javolution.xml.stream.XMLStreamException;

import org.evbelor.common.api.lobby.holdemtable.listener.HoldemTableListener;
import org.evbelor.common.api.shared.listener.ActionAndServerEventListener;
import org.evbelor.common.elements.player.PlayerId;
import org.evbelor.common.elements.table.TableId;

/**
 * A seated player said something.
 */
public class ChatMessageEvent extends HoldemTableEvent {

	private static final String MESSAGE = "message";

	protected static final XMLFormat ChatMessageEvent_XML = new XMLFormat(ChatMessageEvent.class) {
		public void read(XMLFormat.InputElement xml, Object obj) throws XMLStreamException {
			HoldemTableEvent_XML.read(xml, obj);
			ChatMessageEvent e = (ChatMessageEvent) obj;
			// A missing attribute gives null. This matches the write side, which skips a null
			// message, so null round-trips as null.
			e.message = xml.getAttribute(MESSAGE, (String) null);
		}

		public void write(Object obj, XMLFormat.OutputElement xml) throws XMLStreamException {
			HoldemTableEvent_XML.write(obj, xml);
			ChatMessageEvent e = (ChatMessageEvent) obj;
			// No attribute is written for a null message; it is simply left out.
			if (e.message != null)
				xml.setAttribute(MESSAGE, e.message);
		}
	};

	private String message;

	/**
	 * The text is stored as given, with no trimming or length check here.
	 */
	public ChatMessageEvent(TableId tableId, PlayerId playerId, String message) {
		super(tableId, playerId);
		this.message = message;
	}

	/**
	 * Empty instance for XML reading.
	 */
	public ChatMessageEvent() {
	}

	public String getMessage() {
		return message;
	}

	/**
	 * Requires a HoldemTableListener; a listener of any other type makes the cast throw.
	 */
	public void dispatch(ActionAndServerEventListener listener) {
		((HoldemTableListener) listener).onChatMessage(this);
	}
}

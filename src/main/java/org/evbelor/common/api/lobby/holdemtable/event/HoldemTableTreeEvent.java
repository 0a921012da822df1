/*
 * Root of every event of one table: it holds the table id, writes it as the XML attribute table,
 * and gives subclasses a format to chain from their own read and write.
 */
package org.evbelor.common.api.lobby.holdemtable.event;

import javolution.xml.XMLFormat;
import javolution.xml.stream.XMLStreamException;

import org.evbelor.common.api.shared.event.ServerEvent;
import org.evbelor.common.elements.table.TableId;

/**
 * An event of one table: of the table itself (HoldemTableEvent) or of the local player seated at
 * it (HoldemPlayerEvent).
 */
public abstract class HoldemTableTreeEvent extends ServerEvent {

	private static final String TABLE = "table";

	protected static final XMLFormat HoldemTableTreeEvent_XML = new XMLFormat(HoldemTableTreeEvent.class) {
		public void read(XMLFormat.InputElement xml, Object obj) throws XMLStreamException {
			// A missing attribute reads as Long.MIN_VALUE and leaves tableId null, and a null id
			// is simply not written, so null round-trips as null.
			long tableId = xml.getAttribute(TABLE, Long.MIN_VALUE);
			if (tableId != Long.MIN_VALUE)
				((HoldemTableTreeEvent) obj).tableId = new TableId(tableId);
		}

		public void write(Object obj, XMLFormat.OutputElement xml) throws XMLStreamException {
			HoldemTableTreeEvent event = (HoldemTableTreeEvent) obj;
			if (event.tableId != null)
				xml.setAttribute(TABLE, event.tableId.getId());
		}
	};

	private TableId tableId;

	protected HoldemTableTreeEvent(TableId tableId) {
		this.tableId = tableId;
	}

	protected HoldemTableTreeEvent() {
	}

	public TableId getTableId() {
		return tableId;
	}

	public String toString() {
		// Keeps only the part after the last dot, so a class org.evbelor...FoldEvent prints as
		// FoldEvent(table ...).
		String name = getClass().getName();
		return name.substring(name.lastIndexOf('.') + 1) + "(table " + tableId + ")";
	}
}

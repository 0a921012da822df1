/*
 * Table event carrying a new TableConfiguration as a nested "config" child element. It is written
 * and read after the base event's fields through javolution.
 */
package org.evbelor.common.api.lobby.holdemtable.event;

import javolution.xml.XMLFormat;
import javolution.xml.stream.XMLStreamException;

import org.evbelor.common.api.lobby.holdemtable.listener.HoldemTableListener;
import org.evbelor.common.api.shared.listener.ActionAndServerEventListener;
import org.evbelor.common.elements.table.TableConfiguration;

/**
 * The table's configuration changed.
 */
public class ConfigChangeEvent extends HoldemTableEvent {

	private static final String TABLE_CONFIGURATION = "config";

	protected static final XMLFormat ConfigChangeEvent_XML = new XMLFormat(ConfigChangeEvent.class) {
		public void read(XMLFormat.InputElement xml, Object obj) throws XMLStreamException {
			HoldemTableEvent_XML.read(xml, obj);
			ConfigChangeEvent e = (ConfigChangeEvent) obj;
			// get returns null when the next child is not named "config", so an event without one
			// reads back with a null configuration.
			e.tableConfiguration = (TableConfiguration) xml.get(TABLE_CONFIGURATION);
		}

		public void write(Object obj, XMLFormat.OutputElement xml) throws XMLStreamException {
			HoldemTableEvent_XML.write(obj, xml);
			ConfigChangeEvent e = (ConfigChangeEvent) obj;
			// A null configuration writes no child at all, which the read side turns back into
			// null.
			if (e.tableConfiguration != null)
				xml.add(e.tableConfiguration, TABLE_CONFIGURATION);
		}
	};

	/**
	 * Set only by XML reading, since the class has no other constructor.
	 */
	private TableConfiguration tableConfiguration;

	/**
	 * Empty instance for XML reading.
	 */
	public ConfigChangeEvent() {
	}

	public TableConfiguration getTableConfiguration() {
		return tableConfiguration;
	}

	public void dispatch(ActionAndServerEventListener listener) {
		((HoldemTableListener) listener).onConfigChange(this);
	}
}

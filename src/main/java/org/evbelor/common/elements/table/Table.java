/*
 * Base table carrying only an id and a name, with an XML format that subclasses reuse for those
 * two attributes before adding their own. Equality, hashing and ordering all depend on the id
 * alone, so two tables with the same id but different names are equal.
 */
package org.evbelor.common.elements.table;

import javolution.xml.XMLFormat;
import javolution.xml.XMLSerializable;
import javolution.xml.stream.XMLStreamException;

public class Table implements Comparable, XMLSerializable{

	private static final long serialVersionUID = 527893735230918726L;
	
	private static final String ID = "id";
	private static final String NAME = "name";
	
	protected static final XMLFormat Table_XML = new XMLFormat(Table.class) {
		public void read(XMLFormat.InputElement xml,Object myObj)throws XMLStreamException {
			Table table = (Table)myObj;
			// A missing id attribute becomes table id 0.
			table.id = new TableId(xml.getAttribute(ID,0));
			table.name = xml.getAttribute(NAME).toString();
		}

		public void write(Object myObj, OutputElement xml)
				throws XMLStreamException {
			Table table = (Table)myObj;
			xml.setAttribute(ID,table.id.getId());
			xml.setAttribute(NAME,table.name);
		}
	};
	
	protected TableId id;
	protected String name;
	
	public Table(TableId id, String name){
		this.id = id;
		this.name = name;
	}
	
	public Table(){
	}
	
	public TableId getId(){
		return id;
	}
	
	public String getName(){
		return name;
	}
	
	public String toString(){
		return getName() + " (" + getId() + ")";
	}
	
	public int hashCode() {
		final int prime = 31;
		int result = 1;
		// The hash uses only the id, consistent with equals.
		result = prime * result + ((id == null) ? 0 : id.hashCode());
		return result;
	}

	public boolean equals(Object obj) {
		if (this == obj)
			return true;
		if (obj == null)
			return false;
		if (!(obj instanceof Table))
			return false;
		Table other = (Table) obj;
		if (id == null) {
			if (other.id != null)
				return false;
		} else if (!id.equals(other.id))
			return false;
		return true;
	}

	public int compareTo(Object o) {
		// Throws ClassCastException for a non-Table. The sign of the id difference is reduced to
		// -1, 0 or 1; for example, ids 7 and 3 give 1.
		Table table = (Table) o;
		long diff = this.id.getId() - table.id.getId();
		return (diff > 0 ? 1 : (diff < 0 ? -1 : 0));
	}
}

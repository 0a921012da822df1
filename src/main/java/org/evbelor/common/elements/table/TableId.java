package org.evbelor.common.elements.table;

import javolution.xml.XMLFormat;
import javolution.xml.XMLSerializable;
import javolution.xml.stream.XMLStreamException;

/**
 * Identifies a table. Two ids with the same number are equal.
 */
public class TableId implements XMLSerializable{

	private static final long serialVersionUID = -1047318553409172211L;

	private static final String ID = "id";

	/**
	 * "Any table": asks for whichever table suits. Callers compare it by identity.
	 */
	public static final TableId ANY_TABLE_ID = new TableId(-1);

	protected static final XMLFormat TableId_XML = new XMLFormat(TableId.class) {
		public void read(XMLFormat.InputElement xml,Object obj)throws XMLStreamException {
		}
		// The id is final, so the object is built here. The any-table id reads back as the shared
		// constant, so identity tests hold on both sides of the wire.
		public Object newInstance(Class cls,XMLFormat.InputElement xml) throws XMLStreamException {
			long id = xml.getAttribute(ID,ANY_TABLE_ID.id);
			return id == ANY_TABLE_ID.id ? ANY_TABLE_ID : new TableId(id);
		}
		public void write(Object obj,XMLFormat.OutputElement xml) throws XMLStreamException {
			xml.setAttribute(ID,((TableId)obj).id);
		}
	};

	private final long id;

	public TableId(long id){
		this.id = id;
	}

	public long getId(){
		return id;
	}

	public String toString(){
		return String.valueOf(id);
	}

	public int hashCode(){
		return (int)(id ^ (id >>> 32));
	}

	public boolean equals(Object obj){
		return (obj instanceof TableId) && ((TableId)obj).id == id;
	}
}

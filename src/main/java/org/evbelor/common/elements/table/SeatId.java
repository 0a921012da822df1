package org.evbelor.common.elements.table;

import javolution.xml.XMLFormat;
import javolution.xml.XMLSerializable;
import javolution.xml.stream.XMLStreamException;

/**
 * A seat at a table, 0 .. seats count - 1. Two ids with the same number are equal.
 */
public class SeatId implements XMLSerializable{

	private static final long serialVersionUID = 3302962447209441781L;

	private static final String ID = "id";

	protected static final XMLFormat SeatId_XML = new XMLFormat(SeatId.class) {
		public void read(XMLFormat.InputElement xml,Object obj)throws XMLStreamException {
		}
		// The id is final, so the object is built here. A missing id reads as seat 0.
		public Object newInstance(Class cls,XMLFormat.InputElement xml) throws XMLStreamException {
			return new SeatId(xml.getAttribute(ID,0));
		}
		public void write(Object obj,XMLFormat.OutputElement xml) throws XMLStreamException {
			xml.setAttribute(ID,((SeatId)obj).id);
		}
	};

	private final int id;

	public SeatId(int id){
		this.id = id;
	}

	public int getId(){
		return id;
	}

	public String toString(){
		return "seat " + id;
	}

	public int hashCode(){
		return id;
	}

	public boolean equals(Object obj){
		return (obj instanceof SeatId) && ((SeatId)obj).id == id;
	}
}

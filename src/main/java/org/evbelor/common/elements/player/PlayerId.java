package org.evbelor.common.elements.player;

import javolution.xml.XMLFormat;
import javolution.xml.XMLSerializable;
import javolution.xml.stream.XMLStreamException;

/**
 * Identifies a player account. Two ids with the same number are equal.
 */
public class PlayerId implements XMLSerializable{

	private static final long serialVersionUID = -6172402893617826571L;

	private static final String ID = "id";

	/**
	 * "Nobody", for a client that is not logged in. Real ids are positive.
	 */
	public static final PlayerId NO_PLAYER_ID = new PlayerId(-1);

	protected static final XMLFormat PlayerId_XML = new XMLFormat(PlayerId.class) {
		public void read(XMLFormat.InputElement xml,Object obj)throws XMLStreamException {
		}
		// The id is final, so the object is built here and read has nothing to fill.
		public Object newInstance(Class cls,XMLFormat.InputElement xml) throws XMLStreamException {
			return new PlayerId(xml.getAttribute(ID,NO_PLAYER_ID.id));
		}
		public void write(Object obj,XMLFormat.OutputElement xml) throws XMLStreamException {
			xml.setAttribute(ID,((PlayerId)obj).id);
		}
	};

	private final long id;

	public PlayerId(long id){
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
		return (obj instanceof PlayerId) && ((PlayerId)obj).id == id;
	}
}

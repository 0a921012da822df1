package org.evbelor.common.api.shared.exception;

import javolution.xml.XMLFormat;
import javolution.xml.stream.XMLStreamException;

/**
 * The server's refusal of an action. Its subclasses name the reason; this format serves them
 * too, writing the message and building the same class again from it.
 */
public class IllegalActionException extends Exception {

	private static final long serialVersionUID = 4107520386237735620L;

	private static final String MESSAGE = "message";

	protected static final XMLFormat IllegalActionException_XML = new XMLFormat(IllegalActionException.class) {
		public void read(XMLFormat.InputElement xml,Object obj)throws XMLStreamException {
		}
		// The message can only be given to the constructor, so the object is built here.
		public Object newInstance(Class cls,XMLFormat.InputElement xml) throws XMLStreamException {
			String message = xml.getAttribute(MESSAGE,(String)null);
			try {
				return cls.getConstructor(new Class[]{String.class}).newInstance(new Object[]{message});
			} catch (Exception e) {
				throw new XMLStreamException(e);
			}
		}
		public void write(Object obj,XMLFormat.OutputElement xml) throws XMLStreamException {
			xml.setAttribute(MESSAGE,((IllegalActionException)obj).getMessage());
		}
	};

	public IllegalActionException(String message) {
		super(message);
	}
}

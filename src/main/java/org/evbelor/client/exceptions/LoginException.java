package org.evbelor.client.exceptions;

import javolution.xml.XMLFormat;
import javolution.xml.stream.XMLStreamException;

/**
 * A login or session restore was refused. Not a RemoteException: the connection is fine.
 */
public class LoginException extends Exception {

	private static final long serialVersionUID = 2650317783164820934L;

	private static final String MESSAGE = "message";

	protected static final XMLFormat LoginException_XML = new XMLFormat(LoginException.class) {
		public void read(XMLFormat.InputElement xml,Object obj)throws XMLStreamException {
		}
		// The message can only be given to the constructor, so the object is built here.
		public Object newInstance(Class cls,XMLFormat.InputElement xml) throws XMLStreamException {
			return new LoginException(xml.getAttribute(MESSAGE,(String)null));
		}
		public void write(Object obj,XMLFormat.OutputElement xml) throws XMLStreamException {
			xml.setAttribute(MESSAGE,((LoginException)obj).getMessage());
		}
	};

	public LoginException(String message) {
		super(message);
	}
}

package org.evbelor.common.api.account;

import javolution.xml.XMLFormat;
import javolution.xml.stream.XMLStreamException;

/**
 * The server's token for a logged-in session; it can be taken up on a new connection.
 */
public class LoginSession {

	private static final String ID = "id";

	protected static final XMLFormat LoginSession_XML = new XMLFormat(LoginSession.class) {
		public void read(XMLFormat.InputElement xml, Object obj) throws XMLStreamException {
			((LoginSession) obj).id = xml.getAttribute(ID, (String) null);
		}

		public void write(Object obj, XMLFormat.OutputElement xml) throws XMLStreamException {
			xml.setAttribute(ID, ((LoginSession) obj).id);
		}
	};

	private String id;

	public LoginSession(String id) {
		this.id = id;
	}

	/**
	 * Empty instance for XML reading.
	 */
	public LoginSession() {
	}

	public String getId() {
		return id;
	}
}

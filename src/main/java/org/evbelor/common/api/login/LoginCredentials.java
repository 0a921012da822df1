package org.evbelor.common.api.login;

import java.util.Hashtable;

import javolution.xml.XMLFormat;
import javolution.xml.stream.XMLStreamException;

/**
 * What a player logs in with. The client keeps it as a Hashtable between runs.
 */
public class LoginCredentials {

	private static final String LOGIN = "login";
	private static final String PASSWORD = "password";

	protected static final XMLFormat LoginCredentials_XML = new XMLFormat(LoginCredentials.class) {
		public void read(XMLFormat.InputElement xml, Object obj) throws XMLStreamException {
			LoginCredentials credentials = (LoginCredentials) obj;
			credentials.login = xml.getAttribute(LOGIN, (String) null);
			credentials.password = xml.getAttribute(PASSWORD, (String) null);
		}

		public void write(Object obj, XMLFormat.OutputElement xml) throws XMLStreamException {
			LoginCredentials credentials = (LoginCredentials) obj;
			xml.setAttribute(LOGIN, credentials.login);
			xml.setAttribute(PASSWORD, credentials.password);
		}
	};

	private String login;
	private String password;

	public LoginCredentials(String login, String password) {
		this.login = login;
		this.password = password;
	}

	/**
	 * Empty instance for XML reading.
	 */
	public LoginCredentials() {
	}

	/**
	 * @return the credentials kept in the table by toHashtable, or null when it holds none
	 */
	public static LoginCredentials create(Hashtable table) {
		if (table == null || !(table.get(LOGIN) instanceof String) || !(table.get(PASSWORD) instanceof String)) {
			return null;
		}
		return new LoginCredentials((String) table.get(LOGIN), (String) table.get(PASSWORD));
	}

	public Hashtable toHashtable() {
		Hashtable table = new Hashtable();
		table.put(LOGIN, login);
		table.put(PASSWORD, password);
		return table;
	}

	public String getLogin() {
		return login;
	}

	public String getPassword() {
		return password;
	}
}

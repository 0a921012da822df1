package org.evbelor.common.api.shared.socket;

import javolution.xml.XMLFormat;
import javolution.xml.stream.XMLStreamException;

/**
 * What the server fixed for this connection at protocol setup.
 */
public class ProtocolSettings {

	private static final String KEEP_ALIVE_TIMEOUT = "keepAliveTimeout";
	private static final String MAX_CHAT_MESSAGE_LENGTH = "maxChatMessageLength";

	protected static final XMLFormat ProtocolSettings_XML = new XMLFormat(ProtocolSettings.class) {
		public void read(XMLFormat.InputElement xml, Object obj) throws XMLStreamException {
			ProtocolSettings settings = (ProtocolSettings) obj;
			settings.keepAliveTimeout = xml.getAttribute(KEEP_ALIVE_TIMEOUT, 0L);
			settings.maxChatMessageLength = xml.getAttribute(MAX_CHAT_MESSAGE_LENGTH, 0);
		}

		public void write(Object obj, XMLFormat.OutputElement xml) throws XMLStreamException {
			ProtocolSettings settings = (ProtocolSettings) obj;
			xml.setAttribute(KEEP_ALIVE_TIMEOUT, settings.keepAliveTimeout);
			xml.setAttribute(MAX_CHAT_MESSAGE_LENGTH, settings.maxChatMessageLength);
		}
	};

	private long keepAliveTimeout;
	private int maxChatMessageLength;

	/**
	 * @param keepAliveTimeout
	 *            ms of silence after which the server drops the connection
	 * @param maxChatMessageLength
	 *            longest chat message accepted, 0 for no chat
	 */
	public ProtocolSettings(long keepAliveTimeout, int maxChatMessageLength) {
		this.keepAliveTimeout = keepAliveTimeout;
		this.maxChatMessageLength = maxChatMessageLength;
	}

	/**
	 * Empty instance for XML reading.
	 */
	public ProtocolSettings() {
	}

	public long getKeepAliveTimeout() {
		return keepAliveTimeout;
	}

	public int getMaxChatMessageLength() {
		return maxChatMessageLength;
	}
}

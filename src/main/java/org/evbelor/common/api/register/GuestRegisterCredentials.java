/*
 * Registration credentials made of a device pin alone, written and read as the single devicePin
 * attribute.
 */
package org.evbelor.common.api.register;

import javolution.xml.XMLFormat;
import javolution.xml.stream.XMLStreamException;

/**
 * A guest account bound to one device.
 */
public class GuestRegisterCredentials extends RegisterCredentials {

	private static final String DEVICE_PIN = "devicePin";

	protected static final XMLFormat GuestRegisterCredentials_XML = new XMLFormat(GuestRegisterCredentials.class) {
		// A missing attribute leaves devicePin null; there is no parent format to chain, as
		// RegisterCredentials holds no fields.
		public void read(XMLFormat.InputElement xml, Object obj) throws XMLStreamException {
			((GuestRegisterCredentials) obj).devicePin = xml.getAttribute(DEVICE_PIN, (String) null);
		}

		public void write(Object obj, XMLFormat.OutputElement xml) throws XMLStreamException {
			xml.setAttribute(DEVICE_PIN, ((GuestRegisterCredentials) obj).devicePin);
		}
	};

	private String devicePin;

	public GuestRegisterCredentials(String devicePin) {
		this.devicePin = devicePin;
	}

	/**
	 * Empty instance for XML reading.
	 */
	public GuestRegisterCredentials() {
	}

	public String getDevicePin() {
		return devicePin;
	}
}

package org.evbelor.client.xml.common;

import javolution.xml.XMLFormat;
import javolution.xml.stream.XMLStreamException;

import org.evbelor.common.rmi.RemoteException;

/**
 * The answer to one XmlAction: a value (maybe null) or an exception.
 */
public class XmlActionResult {

	private static final String VALUE = "value";
	private static final String EXCEPTION = "exception";
	private static final String MESSAGE = "message";

	protected static final XMLFormat XmlActionResult_XML = new XMLFormat(XmlActionResult.class) {
		public void read(XMLFormat.InputElement xml, Object obj) throws XMLStreamException {
			XmlActionResult result = (XmlActionResult) obj;
			result.exceptionClass = xml.getAttribute(EXCEPTION, (String) null);
			result.message = xml.getAttribute(MESSAGE, (String) null);
			if (xml.hasNext())
				result.value = xml.get(VALUE);
		}

		public void write(Object obj, XMLFormat.OutputElement xml) throws XMLStreamException {
			XmlActionResult result = (XmlActionResult) obj;
			if (result.exceptionClass != null) {
				xml.setAttribute(EXCEPTION, result.exceptionClass);
				if (result.message != null)
					xml.setAttribute(MESSAGE, result.message);
			} else if (result.value != null) {
				xml.add(result.value, VALUE);
			}
		}
	};

	private Object value;
	private String exceptionClass;
	private String message;

	public static XmlActionResult ofValue(Object value) {
		XmlActionResult result = new XmlActionResult();
		result.value = value;
		return result;
	}

	public static XmlActionResult ofException(Exception e) {
		XmlActionResult result = new XmlActionResult();
		result.exceptionClass = e.getClass().getName();
		result.message = e.getMessage();
		return result;
	}

	/**
	 * Empty instance for XML reading.
	 */
	public XmlActionResult() {
	}

	/**
	 * @return the exception answered, rebuilt as its own class, or null for a value. A class that
	 *         can't be rebuilt comes back as a RemoteException.
	 */
	private Exception getException() {
		if (exceptionClass == null) {
			return null;
		}
		try {
			Class cls = Class.forName(exceptionClass);
			if (Exception.class.isAssignableFrom(cls)) {
				return (Exception) cls.getConstructor(new Class[] { String.class }).newInstance(new Object[] { message });
			}
		} catch (Exception e) {
			// falls through to a RemoteException
		}
		return new RemoteException(exceptionClass + ": " + message);
	}

	public Object getValueOrThrow() throws Exception {
		Exception e = getException();
		if (e != null) {
			throw e;
		}
		return value;
	}
}

/*
 * Describes one remote call as a context name, an optional table, a method name and an argument
 * array, and carries its Javolution XML format. Context and method become attributes, the table id
 * becomes a "table" attribute only when it is set, and each argument becomes a child "arg" element
 * in order. Reading rebuilds the same fields from those parts.
 */
package org.evbelor.client.xml.common;

import java.util.Vector;

import javolution.xml.XMLFormat;
import javolution.xml.stream.XMLStreamException;

import org.evbelor.common.elements.table.TableId;

/**
 * One call on a remote context: which context (and table), which method, which arguments.
 */
public class XmlAction {

	/**
	 * Context names; TABLE is also the attribute name that carries the table id.
	 */
	public static final String SERVER = "server";
	public static final String ACCOUNT = "account";
	public static final String LOBBY = "lobby";
	public static final String TABLE = "table";
	public static final String PLAYER = "player";

	private static final String CONTEXT = "context";
	private static final String METHOD = "method";
	private static final String ARG = "arg";

	protected static final XMLFormat XmlAction_XML = new XMLFormat(XmlAction.class) {
		public void read(XMLFormat.InputElement xml, Object obj) throws XMLStreamException {
			XmlAction action = (XmlAction) obj;
			action.context = xml.getAttribute(CONTEXT, (String) null);
			action.method = xml.getAttribute(METHOD, (String) null);
			// An absent attribute yields Long.MIN_VALUE, which leaves tableId null.
			long tableId = xml.getAttribute(TABLE, Long.MIN_VALUE);
			if (tableId != Long.MIN_VALUE)
				action.tableId = new TableId(tableId);
			Vector args = new Vector();
			// Every remaining child is read as an argument, so no children gives an empty array.
			while (xml.hasNext()) {
				args.addElement(xml.get(ARG));
			}
			action.args = new Object[args.size()];
			args.copyInto(action.args);
		}

		public void write(Object obj, XMLFormat.OutputElement xml) throws XMLStreamException {
			XmlAction action = (XmlAction) obj;
			xml.setAttribute(CONTEXT, action.context);
			xml.setAttribute(METHOD, action.method);
			if (action.tableId != null)
				xml.setAttribute(TABLE, action.tableId.getId());
			// args must not be null here or in toString; calls without arguments pass new
			// Object[0].
			for (int i = 0; i < action.args.length; i++) {
				xml.add(action.args[i], ARG);
			}
		}
	};

	private String context;
	private TableId tableId;
	private String method;
	private Object[] args;

	/**
	 * @param tableId
	 *            the table of a TABLE or PLAYER context, else null
	 */
	public XmlAction(String context, TableId tableId, String method, Object[] args) {
		this.context = context;
		this.tableId = tableId;
		this.method = method;
		this.args = args;
	}

	/**
	 * Empty instance for XML reading.
	 */
	public XmlAction() {
	}

	public String getContext() {
		return context;
	}

	public TableId getTableId() {
		return tableId;
	}

	public String getMethod() {
		return method;
	}

	public Object[] getArgs() {
		return args;
	}

	public String toString() {
		// Gives the context, the table in parentheses when set, the method and the argument count,
		// e.g. account.getPlayer/2.
		return context + (tableId == null ? "" : "(" + tableId + ")") + "." + method + "/" + args.length;
	}
}

/*
 * Wraps a list of tables with an XML format that stores the count as an attribute followed by that
 * many table elements. Reading consumes exactly count elements into a fresh list. The no-argument
 * constructor leaves the list unset until getTables or read supplies one.
 */
package org.evbelor.common.elements.table;

import j2me.util.ArrayList;
import j2me.util.List;

import javolution.xml.XMLFormat;
import javolution.xml.XMLSerializable;
import javolution.xml.stream.XMLStreamException;

public class TableList implements XMLSerializable{
	
	private static final long serialVersionUID = -3605432117019173699L;

	private static final String COUNT = "count";
	
	private static final String TABLE = "table";

	private List tables;
	
	protected static final XMLFormat TableList_XML = new XMLFormat(TableList.class) {
		public void read(XMLFormat.InputElement xml,Object myObj)throws XMLStreamException {
			TableList tableList = (TableList)myObj;
			// A missing count reads as 0 and yields an empty list.
			int elementsCnt = xml.getAttribute(COUNT,0);
			tableList.tables = new ArrayList();
			for(int i=0;i<elementsCnt;i++)
				tableList.tables.add((Table)xml.get(TABLE));
		}

		public void write(Object myObj, OutputElement xml)
				throws XMLStreamException {
			TableList tableList = (TableList)myObj;
			int elementsCnt = tableList.getTables().size();
			// The count is set before the table elements because attributes must precede child
			// elements. getTables gives a list made with the no-argument constructor its empty one.
			xml.setAttribute(COUNT,elementsCnt);
			for(int i=0,size=tableList.tables.size();i<size;i++){
				xml.add(tableList.tables.get(i), TABLE);
			}
		}
	};
	
	public TableList(List tables){
		// Null is rejected here; the no-argument constructor is the way to start without a list.
		if(tables==null)
			throw new IllegalArgumentException(
					"The given list of tables is not effective.");
		this.tables = tables;
	}

	public TableList(){
		
	}
	
	public List getTables() {
		// The list created here is kept, so every later call returns that same instance.
		if(tables==null)
			tables = new ArrayList(0);
		return tables;
	}
}

/*
 * Defines a fixed set of betting rounds in play order: waiting, pre-flop, flop, turn and final.
 * Each round has a key, a display name and an ordinal taken from a static counter at construction.
 * The static map from key to instance lets XML deserialization return the shared constant rather
 * than a new object, so rounds can be compared by identity. getNextRound and compareTo both rely
 * on ordinals matching positions in the values array.
 */
package org.evbelor.common.elements.table;

import javolution.util.FastMap;
import javolution.xml.XMLFormat;
import javolution.xml.XMLSerializable;
import javolution.xml.stream.XMLStreamException;

public class Round implements XMLSerializable{
	
	private static final String VALUE = "value";
	
	protected static final XMLFormat Round_XML = new XMLFormat(Round.class) {
		public void read(XMLFormat.InputElement xml,Object obj)throws XMLStreamException {
		}
		// The key attribute selects the existing constant, so read has nothing left to fill in; an
		// unknown key yields the map's null.
		public Object newInstance(Class cls,XMLFormat.InputElement xml) throws XMLStreamException {
			return map.get(xml.getAttribute(VALUE));
		}
		public void write(Object obj,XMLFormat.OutputElement xml) throws XMLStreamException {
			xml.setAttribute(VALUE,((Round)obj).getKey());
		}
	};	

	/**
	 * map and classOrdinal are declared before the constants so that they are initialized when
	 * each constructor runs.
	 */
	protected static FastMap map = new FastMap();
	protected static int classOrdinal = 0;
	public static final Round WAITING = new Round("WAITING", "Waiting");
	public static final Round PREFLOP = new Round("PREFLOP", "Pre-flop");
	public static final Round FLOP = new Round("FLOP", "Flop");
	public static final Round TURN = new Round("TURN", "Turn");
	public static final Round FINAL = new Round("FINAL", "Final");
	/**
	 * The order must match construction order, since getNextRound indexes this array by ordinal.
	 */
	private static final Round[] values = new Round[]{WAITING, PREFLOP, FLOP, TURN, FINAL};
	
	static{
		map.put(WAITING.getKey(), WAITING);
		map.put(PREFLOP.getKey(), PREFLOP);
		map.put(FLOP.getKey(), FLOP);
		map.put(TURN.getKey(), TURN);
		map.put(FINAL.getKey(), FINAL);
	}
	
	private String key;
	private final String name;
	private int ordinal;
	
	private Round(String key, String name){
		this.key = key;
		this.name = name;
		ordinal = classOrdinal;
		classOrdinal++;
	}
	
	public String getName(){
		return name;
	}
	
	public String toString(){
		return name + " round";
	}

	public int ordinal() {
		return ordinal;
	}

	public Round getNextRound(){
		int nextOrdinal = ordinal() + 1;
		// FINAL has ordinal 4, so 5 equals the length and the result is null; FLOP (2) gives TURN.
		return nextOrdinal == values.length ? null : values[nextOrdinal];
	}

	public int compareTo(Round object) {
		// Negative when this round comes earlier: PREFLOP.compareTo(TURN) is 1 - 3 = -2.
		return (ordinal() - object.ordinal());
	}

	public String getKey() {
		return key;
	}
}

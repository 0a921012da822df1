package org.evbelor.common.elements.cards;

import javolution.util.FastMap;
import javolution.xml.XMLFormat;
import javolution.xml.XMLSerializable;
import javolution.xml.stream.XMLStreamException;

/**
 * One of the 52 playing cards, or UNKNOWN_CARD for a card this client cannot see. Only the shared
 * instances exist, so cards can be compared with ==. The text is rank then suit ("Ts", "2c",
 * "Ah"), ranks 2-9 T J Q K A and suits c d h s, as the card_1_* drawables are named.
 */
public class Card implements XMLSerializable{

	private static final long serialVersionUID = -2093467145318724185L;

	private static final String VALUE = "value";

	private static final String RANKS = "23456789TJQKA";

	private static final String SUITS = "cdhs";

	private static final int NB_RANKS = RANKS.length();

	private static final int NB_SUITS = SUITS.length();

	protected static final XMLFormat Card_XML = new XMLFormat(Card.class) {
		public void read(XMLFormat.InputElement xml,Object obj)throws XMLStreamException {
		}
		// Returns the shared card for the text, as Round does. An unknown text gives null.
		public Object newInstance(Class cls,XMLFormat.InputElement xml) throws XMLStreamException {
			return valueOf(xml.getAttribute(VALUE).toString());
		}
		public void write(Object obj,XMLFormat.OutputElement xml) throws XMLStreamException {
			xml.setAttribute(VALUE,((Card)obj).toString());
		}
	};

	private static final FastMap map = new FastMap();

	private static final Card[] cards = new Card[NB_RANKS * NB_SUITS];

	/**
	 * Ordinal -1, so a painter that draws it face up takes slot 0, the card back.
	 */
	public static final Card UNKNOWN_CARD = new Card(-1, "??");

	private static final CardSet all = CardSet.noneOf();

	static{
		// Ordinals run rank by rank: 2c 0, 2d 1, 2h 2, 2s 3, 3c 4 ... As 51.
		for(int rank=0;rank<NB_RANKS;rank++){
			for(int suit=0;suit<NB_SUITS;suit++){
				int ordinal = rank * NB_SUITS + suit;
				cards[ordinal] = new Card(ordinal,
						"" + RANKS.charAt(rank) + SUITS.charAt(suit));
				all.add(cards[ordinal]);
			}
		}
	}

	private final int ordinal;
	private final String text;

	private Card(int ordinal, String text){
		this.ordinal = ordinal;
		this.text = text;
		map.put(text, this);
	}

	/**
	 * The card of the given rank (0 for a two ... 12 for an ace) and suit (0..3: c d h s).
	 */
	public static Card get(int rank, int suit){
		return cards[rank * NB_SUITS + suit];
	}

	/**
	 * The card whose text this is ("Ts"), or null for an unknown text.
	 */
	public static Card valueOf(String text){
		return (Card)map.get(text);
	}

	/**
	 * The 52 cards, in ordinal order.
	 */
	public static CardSet getAll(){
		return all;
	}

	public int getOrdinal(){
		return ordinal;
	}

	public String toString(){
		return text;
	}
}

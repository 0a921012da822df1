package org.evbelor.common.elements.cards;

import j2me.util.Collection;
import j2me.util.Iterator;

import javolution.xml.XMLFormat;
import javolution.xml.XMLSerializable;
import javolution.xml.stream.XMLStreamException;

/**
 * A set of cards that keeps the order in which they were added (community cards are laid out in
 * that order). Written to XML as one attribute holding the card texts one after another, e.g.
 * cards="AhKd".
 */
public class CardSet extends java.util.AbstractCollection implements Collection, XMLSerializable{

	private static final long serialVersionUID = 4385711935613203650L;

	private static final String CARDS = "cards";

	protected static final XMLFormat CardSet_XML = new XMLFormat(CardSet.class) {
		public void read(XMLFormat.InputElement xml,Object obj)throws XMLStreamException {
			CardSet cardSet = (CardSet)obj;
			// A missing attribute reads as an empty set. Every card text is two characters.
			String text = xml.getAttribute(CARDS,"");
			for(int i=0;i+1<text.length();i+=2)
				cardSet.add(Card.valueOf(text.substring(i,i+2)));
		}
		public void write(Object obj,XMLFormat.OutputElement xml) throws XMLStreamException {
			StringBuffer text = new StringBuffer();
			for(Iterator it = ((CardSet)obj).iterator();it.hasNext();)
				text.append(it.next());
			xml.setAttribute(CARDS,text.toString());
		}
	};

	private final java.util.ArrayList cards = new java.util.ArrayList();

	public CardSet(){
	}

	public static CardSet noneOf(){
		return new CardSet();
	}

	/**
	 * The given cards, in their order; a card given twice is kept once.
	 */
	public static CardSet copyOf(java.util.Collection cards){
		CardSet result = new CardSet();
		result.addAll(cards);
		return result;
	}

	/**
	 * Adds the card at the end, unless it is already in the set.
	 */
	public boolean add(Object card){
		if(cards.contains(card))
			return false;
		return cards.add(card);
	}

	public Iterator iterator(){
		final java.util.Iterator iterator = cards.iterator();
		return new Iterator() {
			public boolean hasNext() {
				return iterator.hasNext();
			}

			public Object next() {
				return iterator.next();
			}

			public void remove() {
				iterator.remove();
			}
		};
	}

	public int size(){
		return cards.size();
	}
}

/*
 * Keeps the open board cards in a fixed array sized by PokerSettings.MAX_COMMUNITY_CARDS, filled
 * in arrival order, with cardsAmt counting the filled slots from index 0. A timestamp of the last
 * addCards call drives hasReceivedLastCardLongAgo.
 */
package com.elvefen.pokr.common.model.game;

import com.elvefen.pokr.common.app.PokerSettings;

import j2me.util.Collection;
import j2me.util.Iterator;

import org.evbelor.common.elements.cards.Card;

public class CommunityCards {

	public static final int OPEN_CARDS_TIMEOUT = 3000;
	
	private Card[] communityCards;
	private long receivedLastCardAt;
	private int cardsAmt = 0;

	public CommunityCards(){
		communityCards = new Card[PokerSettings.MAX_COMMUNITY_CARDS];
	}
	
	/**
	 * Appends after the cards already held without clearing them, so going past the array length
	 * throws ArrayIndexOutOfBoundsException; GameTable.updateData calls removeCards first. The
	 * timestamp is refreshed even for an empty collection.
	 */
	public void addCards(Collection cards){
		Iterator iterator = cards.iterator();
		while (iterator.hasNext()) {
			communityCards[cardsAmt] = (Card) iterator.next();
			cardsAmt++;
		}
		receivedLastCardAt = System.currentTimeMillis();
	}
	
	/**
	 * Leaves receivedLastCardAt unchanged; that is harmless because hasReceivedLastCardLongAgo
	 * returns false while no cards are held.
	 */
	public void removeCards(){
		cardsAmt = 0;
		for(int i=0; i<communityCards.length; i++){
			communityCards[i] = null;
		} 
	}
	
	/**
	 * @return the number of open cards
	 */
	public int size(){
		return cardsAmt;
	}
	
	public boolean hasCards(){
		return cardsAmt>0;
	}
	
	/**
	 * @return the card at the i'th position in the table cards wheel on the table
	 */
	public Card getCard(int index) {
		return communityCards[index];
	}
	
	/**
	 * The comparison is strict: for cards added at time t, this is false at t+3000 ms and true at
	 * t+3001 ms.
	 */
	public boolean hasReceivedLastCardLongAgo() {
		return hasCards() && 
				System.currentTimeMillis() - receivedLastCardAt > OPEN_CARDS_TIMEOUT;
	}

	

	
}

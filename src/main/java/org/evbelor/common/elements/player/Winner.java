package org.evbelor.common.elements.player;

import javolution.xml.XMLFormat;
import javolution.xml.XMLSerializable;
import javolution.xml.stream.XMLStreamException;

import org.evbelor.common.elements.cards.CardSet;

/**
 * A player who wins chips at the end of a deal, with the cards of the winning combination.
 */
public class Winner implements XMLSerializable{

	private static final long serialVersionUID = -5032964807741137658L;

	private static final String PLAYER_ID = "playerId";
	private static final String GAINED_AMOUNT = "gainedAmount";
	private static final String WIN_CARDS = "winCards";

	protected static final XMLFormat Winner_XML = new XMLFormat(Winner.class) {
		public void read(XMLFormat.InputElement xml,Object obj)throws XMLStreamException {
			Winner winner = (Winner)obj;
			winner.playerId = new PlayerId(xml.getAttribute(PLAYER_ID,PlayerId.NO_PLAYER_ID.getId()));
			winner.gainedAmount = xml.getAttribute(GAINED_AMOUNT,0L);
			// Absent when the pot was won without a showdown.
			winner.winCards = (CardSet)xml.get(WIN_CARDS);
		}
		public void write(Object obj,XMLFormat.OutputElement xml) throws XMLStreamException {
			Winner winner = (Winner)obj;
			xml.setAttribute(PLAYER_ID,winner.playerId.getId());
			xml.setAttribute(GAINED_AMOUNT,winner.gainedAmount);
			if(winner.winCards != null)
				xml.add(winner.winCards,WIN_CARDS);
		}
	};

	private PlayerId playerId;
	private long gainedAmount;
	private CardSet winCards;

	/**
	 * winCards may be null when nobody had to show.
	 */
	public Winner(PlayerId playerId, long gainedAmount, CardSet winCards){
		this.playerId = playerId;
		this.gainedAmount = gainedAmount;
		this.winCards = winCards;
	}

	/**
	 * Empty instance for XML reading.
	 */
	public Winner(){
	}

	public PlayerId getPlayerId(){
		return playerId;
	}

	public long getGainedAmount(){
		return gainedAmount;
	}

	public CardSet getWinCards(){
		return winCards;
	}

	public String toString(){
		return playerId + " wins " + gainedAmount + (winCards == null ? "" : " with " + winCards);
	}
}

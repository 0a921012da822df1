/*
 * Carries one player's shown pocket cards and made-hand code from the showdown, written to XML as
 * the player id and hand code attributes followed by a nested CardSet of the cards. Reading a
 * missing id gives a new PlayerId equal to NO_PLAYER_ID but not the shared instance itself, and a
 * missing hand code reads as an empty string.
 */
package org.evbelor.common.elements.player;

import javolution.xml.XMLFormat;
import javolution.xml.XMLSerializable;
import javolution.xml.stream.XMLStreamException;

import org.evbelor.common.elements.cards.CardSet;

/**
 * A player who shows the hand at the showdown: the pocket cards and the short code of the made
 * hand.
 */
public class ShowdownPlayer implements XMLSerializable{

	private static final long serialVersionUID = 6620178439187011453L;

	/**
	 * Codes are listed in poker order from the weakest made hand to the strongest; the hand
	 * attribute carries one of them as is.
	 */
	public static final String HIGH_CARD = "HC";
	public static final String ONE_PAIR = "1P";
	public static final String TWO_PAIR = "2P";
	public static final String THREE_OF_A_KIND = "3K";
	public static final String STRAIGHT = "S";
	public static final String FLUSH = "F";
	public static final String FULL_HOUSE = "FH";
	public static final String FOUR_OF_A_KIND = "4K";
	public static final String STRAIGHT_FLUSH = "SF";
	public static final String ROYAL_FLUSH = "RF";

	private static final String PLAYER_ID = "playerId";
	private static final String HAND = "hand";
	private static final String HAND_CARDS = "handCards";

	protected static final XMLFormat ShowdownPlayer_XML = new XMLFormat(ShowdownPlayer.class) {
		public void read(XMLFormat.InputElement xml,Object obj)throws XMLStreamException {
			ShowdownPlayer player = (ShowdownPlayer)obj;
			// Compare the read id with equals, since == against NO_PLAYER_ID is false even when
			// the id was missing.
			player.playerId = new PlayerId(xml.getAttribute(PLAYER_ID,PlayerId.NO_PLAYER_ID.getId()));
			player.handDescription = xml.getAttribute(HAND,"");
			player.handCards = (CardSet)xml.get(HAND_CARDS);
		}
		public void write(Object obj,XMLFormat.OutputElement xml) throws XMLStreamException {
			ShowdownPlayer player = (ShowdownPlayer)obj;
			xml.setAttribute(PLAYER_ID,player.playerId.getId());
			xml.setAttribute(HAND,player.handDescription);
			xml.add(player.handCards,HAND_CARDS);
		}
	};

	private PlayerId playerId;
	private CardSet handCards;
	private String handDescription;

	/**
	 * handDescription is one of HIGH_CARD ... ROYAL_FLUSH.
	 */
	public ShowdownPlayer(PlayerId playerId, CardSet handCards, String handDescription){
		this.playerId = playerId;
		this.handCards = handCards;
		this.handDescription = handDescription;
	}

	/**
	 * Empty instance for XML reading.
	 */
	public ShowdownPlayer(){
	}

	public PlayerId getPlayerId(){
		return playerId;
	}

	public CardSet getHandCards(){
		return handCards;
	}

	public String getHandDescription(){
		return handDescription;
	}

	/**
	 * The cards print in AbstractCollection's list form: id 7 holding Ah and Kd with ONE_PAIR
	 * gives "7 shows [Ah, Kd] (1P)".
	 */
	public String toString(){
		return playerId + " shows " + handCards + " (" + handDescription + ")";
	}
}

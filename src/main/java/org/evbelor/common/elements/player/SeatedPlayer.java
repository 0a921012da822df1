package org.evbelor.common.elements.player;

import javolution.xml.XMLFormat;
import javolution.xml.stream.XMLStreamException;

import org.evbelor.common.elements.cards.CardSet;
import org.evbelor.common.elements.table.SeatId;

/**
 * A player sitting at a table: the seat, the chips rank shown in the profile popup, whether the
 * player holds cards in the running deal, and those cards when this client may see them.
 */
public class SeatedPlayer extends Player{

	private static final long serialVersionUID = -4610297581632294416L;

	private static final String SEAT = "seat";
	private static final String CHIPS_RANK = "chipsRank";
	private static final String HAS_CARDS = "hasCards";
	private static final String CARDS = "cards";
	private static final String BET = "bet";

	protected static final XMLFormat SeatedPlayer_XML = new XMLFormat(SeatedPlayer.class) {
		public void read(XMLFormat.InputElement xml,Object obj)throws XMLStreamException {
			SeatedPlayer player = (SeatedPlayer)obj;
			// Attributes first, then the base's stats element, then the cards, as write orders them.
			player.seatId = new SeatId(xml.getAttribute(SEAT,0));
			player.chipsRank = xml.getAttribute(CHIPS_RANK,"");
			player.hasCards = xml.getAttribute(HAS_CARDS,false);
			player.bet = xml.getAttribute(BET,0L);
			Player.Player_XML.read(xml,obj);
			// Absent when this client may not see the cards.
			player.cards = (CardSet)xml.get(CARDS);
		}
		public void write(Object obj,XMLFormat.OutputElement xml) throws XMLStreamException {
			SeatedPlayer player = (SeatedPlayer)obj;
			writeAttributes(player,xml);
			xml.setAttribute(SEAT,player.seatId.getId());
			xml.setAttribute(CHIPS_RANK,player.chipsRank);
			xml.setAttribute(HAS_CARDS,player.hasCards);
			xml.setAttribute(BET,player.bet);
			writeElements(player,xml);
			if(player.cards != null)
				xml.add(player.cards,CARDS);
		}
	};

	private SeatId seatId;
	private String chipsRank;
	private boolean hasCards;
	private CardSet cards;
	private long bet;

	/**
	 * cards is null unless this client may see them; bet is the player's bet in the current betting round, not yet in the pot nor in the chips.
	 */
	public SeatedPlayer(Player player, SeatId seatId, String chipsRank, boolean hasCards, CardSet cards, long bet){
		super(player.id, player.displayName, player.avatarUrl, player.chips, player.stats);
		this.seatId = seatId;
		this.chipsRank = chipsRank;
		this.hasCards = hasCards;
		this.cards = cards;
		this.bet = bet;
	}

	/**
	 * Empty instance for XML reading.
	 */
	public SeatedPlayer(){
	}

	public SeatId getSeatId(){
		return seatId;
	}

	public String getChipsRank(){
		return chipsRank;
	}

	public boolean hasCards(){
		return hasCards;
	}

	public CardSet getCards(){
		return cards;
	}

	public long getBet(){
		return bet;
	}

	public String toString(){
		return super.toString() + " at " + seatId;
	}
}

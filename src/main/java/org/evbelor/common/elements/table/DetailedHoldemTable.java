/*
 * Holds a snapshot of a hold'em table's state: seated players, configuration, dealer seat,
 * community cards, round, pot and betting limits. It extends the base id-and-name table and
 * round-trips through Javolution XML. The XML format first delegates to the base format for id and
 * name, then writes scalar values as attributes and nested objects as child elements, and reading
 * mirrors that order. Optional values are encoded by leaving them out and are restored through
 * sentinel defaults. The card-set view is built lazily from the community card list on first
 * request and then cached.
 */
package org.evbelor.common.elements.table;

import j2me.util.ArrayList;
import j2me.util.List;

import javolution.xml.XMLFormat;
import javolution.xml.stream.XMLStreamException;

import org.evbelor.common.elements.cards.CardSet;
import org.evbelor.common.elements.player.PlayerId;
import org.evbelor.common.elements.player.SeatedPlayer;

public class DetailedHoldemTable extends Table{

	/**
	 * Cached set form of communityCards, filled on the first getCommunityCardsSet call; it is not
	 * part of the XML form.
	 */
	private CardSet communityCardsSet;
	
	/**
	 * Elements are SeatedPlayer objects; getPlayer casts each one.
	 */
	private List players;
	private TableConfiguration property;
	private SeatId dealerSeat;
	private List communityCards;
	private Round round;
	private long potSize;
	private PlayerId nextToAct;
	private long minRaise;
	private long maxRaise;
	private long largestBet;
	private static final String COMMUNITY_CARDS = "communityCards";
	private static final String DEALER_SEAT = "dealerSeat";
	private static final String LARGEST_BET = "largestBet";
	private static final String MAX_RAISE = "maxRaise";
	private static final String MIN_RAISE = "minRaise";
	private static final String NEXT_TO_ACT = "nextToAct";
	private static final String PLAYERS = "players";
	private static final String POT_SIZE = "potSize";
	private static final String PROPERTY = "property";
	private static final String ROUND = "round";
	
	protected static final XMLFormat DetailedHoldemTable_XML = new XMLFormat(DetailedHoldemTable.class) {
		public void read(XMLFormat.InputElement xml,Object myObj)throws XMLStreamException {
			// Base fields go first, so the attribute reads that follow come before any child
			// element is consumed.
			Table.Table_XML.read(xml, myObj);
			DetailedHoldemTable detailedTable = (DetailedHoldemTable)myObj;
			detailedTable.potSize = xml.getAttribute(POT_SIZE,0L);
			detailedTable.minRaise = xml.getAttribute(MIN_RAISE,0L);
			detailedTable.maxRaise = xml.getAttribute(MAX_RAISE,0L);
			detailedTable.largestBet = xml.getAttribute(LARGEST_BET,0L);
			// -1 is the sentinel for an absent dealer seat, matching write, which omits the
			// attribute when dealerSeat is null; in that case the field stays null.
			int dealerSeatId = xml.getAttribute(DEALER_SEAT,-1);
			if(dealerSeatId != -1)
				detailedTable.dealerSeat = new SeatId(dealerSeatId);
			// Long.MIN_VALUE plays the same role for an absent next-to-act player.
			long nextToActId = xml.getAttribute(NEXT_TO_ACT,Long.MIN_VALUE);
			if(nextToActId != Long.MIN_VALUE)
				detailedTable.nextToAct = new PlayerId(nextToActId);
			// Child elements are read in the same order that write adds them.
			detailedTable.players = (ArrayList)xml.get(PLAYERS);
			detailedTable.round = (Round)xml.get(ROUND);
			detailedTable.property = (TableConfiguration)xml.get(PROPERTY);
			detailedTable.communityCards = (List)xml.get(COMMUNITY_CARDS);
		}

		public void write(Object myObj, OutputElement xml)
				throws XMLStreamException {
			Table.Table_XML.write(myObj, xml);
			DetailedHoldemTable detailedTable = (DetailedHoldemTable)myObj;
			// All attributes are set before the first child element is added.
			xml.setAttribute(POT_SIZE, detailedTable.potSize);
			xml.setAttribute(MIN_RAISE, detailedTable.minRaise);
			xml.setAttribute(MAX_RAISE, detailedTable.maxRaise);
			xml.setAttribute(LARGEST_BET, detailedTable.largestBet);
			if(detailedTable.dealerSeat != null)
				xml.setAttribute(DEALER_SEAT, detailedTable.dealerSeat.getId());
			if(detailedTable.nextToAct != null)
				xml.setAttribute(NEXT_TO_ACT, detailedTable.nextToAct.getId());
			xml.add(detailedTable.players, PLAYERS);
			xml.add(detailedTable.round, ROUND);
			xml.add(detailedTable.property, PROPERTY);
			// Community cards are written only when present, so a table without them reads back
			// with the field unset.
			if(detailedTable.communityCards != null)
				xml.add(detailedTable.communityCards, COMMUNITY_CARDS);
		}
	};
	
	public DetailedHoldemTable(TableId id, String name, List players, TableConfiguration property, long potSize, 
			SeatId dealerSeat, List communityCards, Round round, PlayerId nextToAct, long minRaise, long maxRaise, 
			long largestBet) {
		super(id, name);
		this.players = players;
		this.property = property;
		this.dealerSeat = dealerSeat;
		this.communityCards = communityCards;
		this.round = round;
		this.potSize = potSize;
		this.nextToAct = nextToAct;
		this.minRaise = minRaise;
		this.maxRaise = maxRaise;
		this.largestBet = largestBet;
	}
	
	/**
	 * Starting-state form: zero pot, zero raise limits and largest bet, no community cards and no
	 * player to act.
	 */
	public DetailedHoldemTable(TableId id, String name, List players, TableConfiguration property, SeatId dealerSeat, Round round) {
		this(id, name, players,property,0,dealerSeat,null,round, null, 0,0, 0);
	}
	
	/**
	 * Leaves every field null or zero; the XML read fills the fields in after this constructor
	 * runs.
	 */
	public DetailedHoldemTable(){
		super();
		this.players = null;
		this.property = null;
		this.dealerSeat = null;
		this.communityCards = null;
		this.round = null;
		this.potSize = 0;
		this.nextToAct = null;
	}
	
	public List getPlayers(){
		return players;
	}
	
	/**
	 * Throws NullPointerException if players is null, as after the no-argument constructor until
	 * read has run.
	 */
	public int getNbPlayers(){
		return players.size();
	}
	
	public TableConfiguration getTableConfiguration(){
		return property;
	}

	public SeatId getDealerSeat() {
		return dealerSeat;
	}

	public CardSet getCommunityCardsSet() {
		// Built once: a null card list yields an empty set, otherwise a copy of the list. Later
		// calls return the cached set, so it reflects the list as it was at the first call.
		if (communityCardsSet == null){
			communityCardsSet = communityCards == null ? CardSet.noneOf() : CardSet.copyOf(communityCards);
		}
		return communityCardsSet;
	}
	
	public List getCommunityCards() {
		return communityCards;
	}

	public Round getRound() {
		return round;
	}

	public long getPotSize() {
		return potSize;
	}
	
	public PlayerId getNextToAct(){
		return nextToAct;
	}
	
	public boolean isSeatedIn(PlayerId playerId){
		// Delegates to the linear search in getPlayer.
		return getPlayer(playerId)!=null;
	}

	public SeatedPlayer getPlayer(PlayerId playerId) {
		SeatedPlayer player;
		// Linear scan that returns the first seated player whose id equals the given one, or null
		// when none matches, as with an empty list.
		for(int i=0,size=players.size();i<size;i++){
			player = (SeatedPlayer) players.get(i);
			if(player.getId().equals(playerId))
				return player;
		}
		return null;
	}

	public long getMinRaise() {
		return minRaise;
	}

	public long getMaxRaise() {
		return maxRaise;
	}

	public long getLargestBet() {
		return largestBet;
	}
}

/*
 * Holds a player's profile statistics and converts them to and from one XML element: every number
 * and the level rank are attributes, and the best hand, when there is one, is a nested CardSet
 * element. Reading fills an instance made by the empty constructor; a missing attribute reads as 0
 * or an empty rank, and a missing best hand stays null, so a record written without one comes back
 * without one.
 */
package org.evbelor.common.elements.player;

import javolution.xml.XMLFormat;
import javolution.xml.XMLSerializable;
import javolution.xml.stream.XMLStreamException;

import org.evbelor.common.elements.cards.CardSet;

/**
 * A player's level, experience and game record, as the profile shows them.
 */
public class PlayerStats implements XMLSerializable{

	private static final long serialVersionUID = -8837702152396519102L;

	private static final String LEVEL = "level";
	private static final String LEVEL_RANK = "levelRank";
	private static final String EXPERIENCE = "experience";
	private static final String EXP_TO_NEXT_LEVEL = "expToNextLevel";
	private static final String HANDS_WON = "handsWon";
	private static final String HANDS_PLAYED = "handsPlayed";
	private static final String BIGGEST_WIN = "biggestWin";
	private static final String BEST_HAND = "bestHand";

	/**
	 * Example: level 3 with 120 experience and no best hand writes level="3" and experience="120"
	 * among its attributes and no child element, and reads back with bestHand null.
	 */
	protected static final XMLFormat PlayerStats_XML = new XMLFormat(PlayerStats.class) {
		public void read(XMLFormat.InputElement xml,Object obj)throws XMLStreamException {
			PlayerStats stats = (PlayerStats)obj;
			// Every attribute is read before xml.get moves on to the nested element, matching the
			// order write produces.
			stats.level = xml.getAttribute(LEVEL,0);
			stats.levelRank = xml.getAttribute(LEVEL_RANK,"");
			stats.experience = xml.getAttribute(EXPERIENCE,0L);
			stats.expToNextLevel = xml.getAttribute(EXP_TO_NEXT_LEVEL,0L);
			stats.handsWon = xml.getAttribute(HANDS_WON,0);
			stats.handsPlayed = xml.getAttribute(HANDS_PLAYED,0);
			stats.biggestWin = xml.getAttribute(BIGGEST_WIN,0L);
			// Absent when the player has no best hand yet.
			stats.bestHand = (CardSet)xml.get(BEST_HAND);
		}
		public void write(Object obj,XMLFormat.OutputElement xml) throws XMLStreamException {
			PlayerStats stats = (PlayerStats)obj;
			xml.setAttribute(LEVEL,stats.level);
			xml.setAttribute(LEVEL_RANK,stats.levelRank);
			xml.setAttribute(EXPERIENCE,stats.experience);
			xml.setAttribute(EXP_TO_NEXT_LEVEL,stats.expToNextLevel);
			xml.setAttribute(HANDS_WON,stats.handsWon);
			xml.setAttribute(HANDS_PLAYED,stats.handsPlayed);
			xml.setAttribute(BIGGEST_WIN,stats.biggestWin);
			// All attributes are set before the nested element is added, because attributes belong
			// to the start tag and cannot follow a child in the output.
			if(stats.bestHand != null)
				xml.add(stats.bestHand,BEST_HAND);
		}
	};

	/**
	 * In an instance from the empty constructor these stay at their defaults (0, null) until XML
	 * reading fills them.
	 */
	private int level;
	private String levelRank;
	private long experience;
	private long expToNextLevel;
	private int handsWon;
	private int handsPlayed;
	private long biggestWin;
	private CardSet bestHand;

	/**
	 * expToNextLevel is Integer.MAX_VALUE at the top level. bestHand may be null.
	 */
	public PlayerStats(int level, String levelRank, long experience, long expToNextLevel,
			int handsWon, int handsPlayed, long biggestWin, CardSet bestHand){
		this.level = level;
		this.levelRank = levelRank;
		this.experience = experience;
		this.expToNextLevel = expToNextLevel;
		this.handsWon = handsWon;
		this.handsPlayed = handsPlayed;
		this.biggestWin = biggestWin;
		this.bestHand = bestHand;
	}

	/**
	 * Empty instance for XML reading.
	 */
	public PlayerStats(){
	}

	public int getLevel(){
		return level;
	}

	public String getLevelRank(){
		return levelRank;
	}

	public long getExperience(){
		return experience;
	}

	public long getExpToNextLevel(){
		return expToNextLevel;
	}

	public int getHandsWon(){
		return handsWon;
	}

	public int getHandsPlayed(){
		return handsPlayed;
	}

	public long getBiggestWin(){
		return biggestWin;
	}

	public CardSet getBestHand(){
		return bestHand;
	}
}

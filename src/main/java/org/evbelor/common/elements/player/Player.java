package org.evbelor.common.elements.player;

import javolution.xml.XMLFormat;
import javolution.xml.XMLSerializable;
import javolution.xml.stream.XMLStreamException;

/**
 * A player's account record: id, display name, avatar, chips and stats.
 */
public class Player implements XMLSerializable{

	private static final long serialVersionUID = 2896034316612741520L;

	private static final String ID = "id";
	private static final String DISPLAY_NAME = "displayName";
	private static final String AVATAR_URL = "avatarUrl";
	private static final String CHIPS = "chips";
	private static final String STATS = "stats";

	protected static final XMLFormat Player_XML = new XMLFormat(Player.class) {
		public void read(XMLFormat.InputElement xml,Object obj)throws XMLStreamException {
			Player player = (Player)obj;
			player.id = new PlayerId(xml.getAttribute(ID,PlayerId.NO_PLAYER_ID.getId()));
			player.displayName = xml.getAttribute(DISPLAY_NAME,"");
			player.avatarUrl = xml.getAttribute(AVATAR_URL,"");
			player.chips = xml.getAttribute(CHIPS,0L);
			// Absent when the stats were not sent.
			player.stats = (PlayerStats)xml.get(STATS);
		}
		// Subclasses write their own attributes after these and before this child element, so
		// they call writeAttributes and writeElements themselves.
		public void write(Object obj,XMLFormat.OutputElement xml) throws XMLStreamException {
			writeAttributes((Player)obj,xml);
			writeElements((Player)obj,xml);
		}
	};

	protected PlayerId id;
	protected String displayName;
	protected String avatarUrl;
	protected long chips;
	protected PlayerStats stats;

	/**
	 * displayName and avatarUrl must not be null; stats may be.
	 */
	public Player(PlayerId id, String displayName, String avatarUrl, long chips, PlayerStats stats){
		this.id = id;
		this.displayName = displayName;
		this.avatarUrl = avatarUrl;
		this.chips = chips;
		this.stats = stats;
	}

	/**
	 * Empty instance for XML reading.
	 */
	public Player(){
	}

	protected static void writeAttributes(Player player, XMLFormat.OutputElement xml) throws XMLStreamException {
		xml.setAttribute(ID,player.id.getId());
		xml.setAttribute(DISPLAY_NAME,player.displayName);
		xml.setAttribute(AVATAR_URL,player.avatarUrl);
		xml.setAttribute(CHIPS,player.chips);
	}

	protected static void writeElements(Player player, XMLFormat.OutputElement xml) throws XMLStreamException {
		if(player.stats != null)
			xml.add(player.stats,STATS);
	}

	/**
	 * Copies another record of the same account into this one, so that holders of this object see
	 * the new values.
	 */
	public void update(Player player){
		this.id = player.id;
		this.displayName = player.displayName;
		this.avatarUrl = player.avatarUrl;
		this.chips = player.chips;
		this.stats = player.stats;
	}

	public PlayerId getId(){
		return id;
	}

	public String getDisplayName(){
		return displayName;
	}

	public String getAvatarUrl(){
		return avatarUrl;
	}

	public long getChips(){
		return chips;
	}

	public PlayerStats getStats(){
		return stats;
	}

	public String toString(){
		return displayName + " (" + id + ", " + chips + " chips)";
	}
}

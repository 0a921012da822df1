/*
 * Holds the state of one table seat: the seated player, a cached copy of that player's state from
 * the GameState, pocket cards, the last action and the amount won. TableSeats creates one Seat per
 * index and drives it through occupy, onNewDeal, onNewRound, onAction, onGameOver, onWinner and
 * becomeVacant as server events arrive. Pocket cards are either face-down placeholders
 * (Card.UNKNOWN_CARD) or real cards, and showDownCards replaces only face-down ones. Player-state
 * getters fall back to NullPlayerState, so an empty seat reports zero chips and no bet.
 */
package com.elvefen.pokr.common.model.game;

import com.elvefen.pokr.common.app.PokerSettings;

import j2me.util.Iterator;

import org.evbelor.client.common.gamestate.GameState;
import org.evbelor.client.common.playerstate.PlayerState;
import org.evbelor.common.elements.cards.Card;
import org.evbelor.common.elements.cards.CardSet;
import org.evbelor.common.elements.player.PlayerId;
import org.evbelor.common.elements.player.SeatedPlayer;
import org.evbelor.common.elements.table.SeatId;

/**
 * <p>Seats state container = seating of players</p>
 * 
 * Incapsulates player's state and pocket cards.
 */
public class Seat {

    //player actions
    public static final int ACTION_NONE = -1;
	/**
	 * These values are stored in lastAction. ACTION_NONE means no action has been recorded since
	 * the last reset.
	 */
	public static final int ACTION_CALL = 0;
    public static final int ACTION_FOLD = 1;
    public static final int ACTION_RAISE = 2;
    public static final int ACTION_CHECK = 3;
    public static final int ACTION_SMALL_BLIND = 4;
    public static final int ACTION_BIG_BLIND = 5;
    public static final int ACTION_ALL_IN = 6;

    // milliseconds after face-up cards were added
    public static final int OPEN_CARDS_TIMEOUT = 4000;

     /**
      * Set only by onWinner, and cleared again by onNewRound, onGameOver or a new deal.
      */
     public static final int ACTION_WINNER = 7;

    /**
     * Number of valid entries at the start of pocketCards. Entries past this count are not
     * meaningful.
     */
    private int amtOfPocketCards;
    /**
     * Set only when face-up cards are added. It is read by hasReceivedCardsLongAgo.
     */
    private long cardsAddedAt;
    private final SeatId id;
	private GameTable table;
    private Card[] pocketCards = new Card[PokerSettings.MAX_POCKET_CARDS];
    private boolean hasFaceDownCards;
    /**
     * Winnings from the last game over. It is cleared on each new deal and decides isWinner.
     */
    private long gainedAmount;
    private SeatedPlayer player;
    private CachingPlayerState playerState;
    private int lastAction;

    public Seat(int seatId, GameTable table) {
        this.id = new SeatId(seatId);
		this.table = table;
    }

    /**
     * Adds face-up cards to seat and saves the timestamp when the cards were added.
     * @param pocketCards - player pocket cards
     */
    public void addFaceUpCards(CardSet pocketCards) {
        hasFaceDownCards = false;
		amtOfPocketCards = 0;
        Iterator cardsIterator = pocketCards.iterator();
        while (cardsIterator.hasNext()) {
            // The array holds PokerSettings.MAX_POCKET_CARDS entries, so a set with more cards
            // than that throws ArrayIndexOutOfBoundsException.
            this.pocketCards[amtOfPocketCards] = (Card) cardsIterator.next();
			amtOfPocketCards++;
		}
        cardsAddedAt = System.currentTimeMillis();
    }

    public void addFaceDownCards(int amtToDeal) {
        hasFaceDownCards = true;
		// The placeholders do not touch cardsAddedAt, so hasReceivedCardsLongAgo stays false while
		// the cards are face-down.
		amtOfPocketCards = amtToDeal;
        for (int i = 0; i < amtOfPocketCards; i++) {
            pocketCards[i] = Card.UNKNOWN_CARD;
        }
    }

    public void showDownCards(CardSet handCards) {
        // Cards are replaced only while they are still face-down, so cards already shown face-up
        // are left as they are.
        if (hasFaceDownCards) {
            addFaceUpCards(handCards);
        }
    }

    public void becomeVacant(){
    	player = null;
		playerState = null;
    	lastAction = ACTION_NONE;
		amtOfPocketCards = 0;
		hasFaceDownCards = false;
		gainedAmount = 0;
        // Also clears the pocket cards, the last action and the gained amount again through the
        // new-deal reset.
        onNewDeal();
    }

    public void onNewDeal() {
        resetPocketCards();
        onNewRound();
        gainedAmount = 0;
    }

    void onNewRound() {
		lastAction = ACTION_NONE;
	}

	public void onGameOver() {
		lastAction = ACTION_NONE;
	}

	public void onWinner(long gainedAmount) {
		this.gainedAmount = gainedAmount;
		lastAction = ACTION_WINNER;
	}

	protected void occupy(SeatedPlayer player) {
        this.player = player;
		// The state is refreshed first so it matches the new player. Then a player already holding
		// cards gets a full face-down set, which is overwritten with the real cards when the
		// player object carries them.
		updatePlayerState();

        if(player.hasCards()) {
			addFaceDownCards(PokerSettings.MAX_POCKET_CARDS);
        }

        if (player.getCards() != null) {
            showDownCards(player.getCards());
        }
    }

	public void onAction(int action) {
		lastAction = action;
	}

	public void updatePlayerState() {
		// The cache is cleared when there is no game state, the seat is empty, or the game state
		// does not know the player. Otherwise the existing CachingPlayerState is reused and
		// updated in place.
		if (getGameState() != null && isOccupied()) {
			PlayerState newPlayerState = getGameState().getPlayer(player.getId());
			if (newPlayerState == null) {
				playerState = null;
			} else {
				if (playerState == null) {
					playerState = new CachingPlayerState();
				}
				playerState.update(newPlayerState);
			}
		} else {
			playerState = null;
		}
	}

    private void resetPocketCards() {
        hasFaceDownCards = false;
        for (int i = 0; i < amtOfPocketCards; i++) {
            pocketCards[i] = null;
        }
        amtOfPocketCards = 0;
    }

    public boolean isOccupiedByLocalPlayer(){
		return isOccupied() && table.isLocalPlayer(getPlayer());
	}

	public float getActionTimeLeftPart() {
		// Returns 0 when the seat has no table, and otherwise asks the table about this seat's
		// player.
		return (table == null)? 0 : table.getActionTimePartLeft(player);
	}

	public boolean isWinner(){
		// A seat counts as a winner only while it holds a positive gain, so a winner recorded with
		// a gain of 0 is not reported.
		return gainedAmount > 0;
	}

	 public boolean isActivelyPlaying() {
		 return getPlayerState().isActivelyPlaying(); 
	}

	 public boolean isPlaying() {
		 // Playing means holding cards (face-down or face-up) and, according to the player state,
		 // not having folded.
		 return hasCards() && !hasFolded();
	}

	public PlayerState getPlayerState() {
		return (playerState == null)? NullPlayerState.getInstance() : playerState;
	}

	public long getStackSize() {
		return getPlayerState().getStack();
	}

	public long getGainedAmount() {
		return gainedAmount;
	}

    public boolean isOccupiedBy(PlayerId playerId) {
        // An empty seat is never occupied by anyone, and the id is compared by equality, not by
        // identity.
        return isOccupied() && player.getId().equals(playerId);
    }

	public boolean hasCards(){
        return amtOfPocketCards > 0;
    }

	public int getAmtOfCards(){
        return amtOfPocketCards;
    }

	public Card getCard(int i){
		// The index is not checked against amtOfPocketCards. Reading past the count returns null
		// or an entry left over from an earlier hand.
		return pocketCards[i];
	}
	public boolean hasFaceDownCards(){
		return hasFaceDownCards;
	}

	public SeatedPlayer getPlayer(){
		return player;
	}

	public boolean hasDealer() {
		// The seat is the dealer when its id equals the table's current dealer seat id.
		return id != null && id.equals(table.getDealerSeatId());
	}

	public boolean isOccupied(){
		return player != null;
	}

	public long getBet(){
		return getPlayerState().getBet();
	}

	public int getLastAction() {
		return lastAction;
	}
	
	public SeatId getId() {
		return id;
	}

	public boolean hasFolded() {
		return getPlayerState().hasFolded();
	}

	public boolean hasBet() {
		return getBet() > 0;
	}

    private GameState getGameState() {
        return table.getGameState();
    }

	public long getChips() {
		return getPlayerState().getChips();
	}

	public boolean hasReceivedCardsLongAgo() {
        // For example, cards added face-up at time 0 make this true from time 4001 on. Face-down
        // cards never do.
        return hasCards() && !hasFaceDownCards() && (System.currentTimeMillis() - cardsAddedAt) > OPEN_CARDS_TIMEOUT;
    }

}

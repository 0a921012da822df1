/*
 * Owns a fixed array of Seat objects, one for each index below PokerSettings.MAX_PLAYERS, created
 * at construction and never replaced. It routes seating, deal, round, action and winner updates to
 * the right seats. A seat is found either by index or by scanning for a player id, and a scan
 * returns null when the player is not seated, which callers use to ignore unknown players.
 */
package com.elvefen.pokr.common.model.game;

import com.elvefen.pokr.common.app.PokerSettings;

import j2me.util.Collection;
import j2me.util.Iterator;

import org.evbelor.common.elements.player.PlayerId;
import org.evbelor.common.elements.player.SeatedPlayer;
import org.evbelor.common.elements.player.Winner;
import org.evbelor.common.elements.table.SeatId;

/**
 * Contains list of table {@link Seat}s
 */
public class TableSeats {

    private Seat[] seats = new Seat[PokerSettings.MAX_PLAYERS];

    public TableSeats(GameTable table) {
        for (int i=0; i< seats.length; i++) {
            seats[i] = new Seat(i, table);
        }
    }

    public synchronized int getCount() {
        return seats.length;
    }

    public synchronized Seat getSeat(int seatId) {
        return seats[seatId];
    }

    public synchronized Seat getSeat(SeatId seatId) {
        // The seat id's number is used directly as the array index, so an id outside the range
        // throws ArrayIndexOutOfBoundsException.
        return seats[seatId.getId()];
    }

    public synchronized void onSeatIn(SeatedPlayer player){
    	// The target seat comes from the player's own seat id, not from a free-seat search. Any
    	// previous player there is replaced.
    	seats[player.getSeatId().getId()].occupy(player);
    }

    public synchronized void onSitOut(PlayerId playerId) {
    	 for (int i=0; i< seats.length; i++) {
    		 // Only the first seat holding the player is vacated.
    		 if (seats[i].isOccupiedBy(playerId)) {
    			 seats[i].becomeVacant();
    			 break;
    		 }
    	 }

    }

    public synchronized void becomeVacant() {
        for (int i=0; i< seats.length; i++) {
            seats[i].becomeVacant();
        }
    }

    public synchronized boolean isOccupied(SeatId seatId) {
    	return isOccupied(seatId.getId());
    }

    public synchronized boolean isOccupied(int seatId) {
        return seats[seatId].isOccupied();
    }

    public synchronized int getOccupiedSeatsCount() {
         int result = 0;
        for (int i=0; i< seats.length; i++) {
        	if (seats[i].isOccupied()) {
        		result++;
        	}
        }
        return result;
    }

    public SeatId getSeatId(PlayerId playerId) {
		for (int i=0; i< seats.length; i++) {
			if (seats[i].isOccupiedBy(playerId)) {
				return seats[i].getId();
			}
		}
		return null;
    };
    
	public Seat getSeat(PlayerId playerId) {
		SeatId seatId = getSeatId(playerId);
		return (seatId != null)? getSeat(seatId.getId()): null;
	};

    public void onNewDeal(SeatId oldDealer, SeatId newDealer) {
        // Every seat is reset first, then each occupied seat receives MAX_POCKET_CARDS face-down
        // placeholders.
        prepareSeatsForNewRound();
        dealFaceDownCards();
    }

    private void prepareSeatsForNewRound() {
        for (int i = 0; i < getCount(); i++) {
            seats[i].onNewDeal();
        }
    }

    private void dealFaceDownCards() {
        for (int i = 0; i < getCount(); i++) {
            if (isOccupied(i)) {
                seats[i].addFaceDownCards(PokerSettings.MAX_POCKET_CARDS);
            }
        }
    }

    public void onNewRound() {
        for (int i = 0; i < getCount(); i++) {
            if (isOccupied(i)) {
                seats[i].onNewRound();
            }
        }
	}

	public void onGameOver(Collection winners) {
		for (int i = 0; i < getCount(); i++) {
			// The last action of every occupied seat is cleared first. Each winner's seat then
			// gets its gain and ACTION_WINNER, and winners who are no longer seated are skipped.
			if (isOccupied(i)) {
				seats[i].onGameOver();
			}
		}
		Iterator iterator = winners.iterator();
		while (iterator.hasNext()) {
			Winner w = (Winner) iterator.next();
			Seat seat = getSeat(w.getPlayerId());
			if (seat != null) {
				seat.onWinner(w.getGainedAmount());
			}
		}

	}

	public void onPlayerAction(PlayerId playerId, int actionId) {
		// Actions from players who have no seat are ignored.
		Seat seat = getSeat(playerId);
		if (seat != null) {
			seat.onAction(actionId);
		}
	}

}

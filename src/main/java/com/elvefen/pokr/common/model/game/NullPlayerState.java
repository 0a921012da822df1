/*
 * Represents an empty player state, so Seat.getPlayerState can return something when a seat has no
 * cached state and callers need no null checks. A single shared instance comes from getInstance,
 * and the private constructor prevents any other. Every amount is 0 and every flag is false. Name,
 * player id, seat id and cards are still null, so callers of those methods must handle null.
 */
package com.elvefen.pokr.common.model.game;

import org.evbelor.client.common.playerstate.AbstractPlayerState;
import org.evbelor.common.elements.cards.CardSet;
import org.evbelor.common.elements.player.PlayerId;
import org.evbelor.common.elements.table.SeatId;

/**
 *  Mock player state to avoid null checks
 */
public class NullPlayerState extends AbstractPlayerState {

    private static final NullPlayerState instance = new NullPlayerState();

    public static NullPlayerState getInstance() {
        return instance;
    }

    private NullPlayerState() {

    }

    public String getName() {
        return null;
    }

    public PlayerId getPlayerId() {
        return null;
    }

    public SeatId getSeatId() {
        return null;
    }

    public CardSet getCards() {
        return null;
    }

    public long getChips() {
        return 0L;
    }

    public long getStack() {
        return 0L;
    }

    public long getBet() {
        return 0L;
    }

    public long getTotalInvestment() {
        return 0L;
    }

    public boolean hasFolded() {
        return false;
    }

    public boolean hasBeenDealt() {
        return false;
    }

    public boolean hasChecked() {
        return false;
    }
}

/*
 * Read-only view of one poker table: its seats, dealer, community cards, pot, per-player states
 * and whose turn it is, plus the local player's identity and a single observer slot. It also fixes
 * the integer codes for the action a player picks.
 */
package com.elvefen.pokr.common.model.game;

import org.evbelor.client.common.gamestate.GameState;
import org.evbelor.client.common.playerstate.PlayerState;
import org.evbelor.common.elements.player.Player;
import org.evbelor.common.elements.player.PlayerId;
import org.evbelor.common.elements.player.SeatedPlayer;
import org.evbelor.common.elements.table.SeatId;

public interface iGameTable {
    void setObserver(iGameTableObserver observer);

    GameState getGameState();

    TableSeats getSeats();

    SeatId getDealerSeatId();

    Seat getSeat(SeatId seat);

    Seat getSeat(PlayerId playerId);

    CommunityCards getCommunityCards();

    SeatedPlayer getSeatedPlayer(PlayerId playerId);

    PlayerState getLocalPlayerState();

    PlayerState getPlayerState(PlayerId playerId);

    PlayerId getLocalPlayerId();

    long getPotSize();

    boolean isBuyInPossible();

    boolean isGameOver();

    boolean isBetRaised();

    boolean hasNextToAct();

    boolean isNextToAct(PlayerId playerId);

    float getActionTimePartLeft(Player player);

    boolean isLocalPlayer(Player player);

    boolean isLocalPlayer(PlayerId playerId);

    /**
     * NO_ACTION (-1) lies outside the 0 to 4 range of the other codes, so "no choice made" can
     * never be mistaken for a real action.
     */
    static final int NO_ACTION     = -1;
    static final int FOLD_ACTION   = 0;
    static final int CHECK_CALL_ACTION      = 1;
    static final int CHECK_FOLD_ACTION       = 2;
    static final int CALL_ANY_ACTION   = 3;
    static final int RAISE_ACTION       = 4;
}

/*
 * Receives every change on a table: configuration, joins, seat changes, deals, rounds, cards,
 * betting moves, winners and chat. Most moves arrive as server event objects. All-in and bet give
 * only the player id and amount. EMPTY_OBSERVER is a do-nothing implementation, so a holder can
 * keep it in place of a real observer.
 */
package com.elvefen.pokr.common.model.game;

import org.evbelor.common.api.lobby.holdemtable.event.CallEvent;
import org.evbelor.common.api.lobby.holdemtable.event.ChatMessageEvent;
import org.evbelor.common.api.lobby.holdemtable.event.CheckEvent;
import org.evbelor.common.api.lobby.holdemtable.event.ConfigChangeEvent;
import org.evbelor.common.api.lobby.holdemtable.event.FoldEvent;
import org.evbelor.common.api.lobby.holdemtable.event.JoinTableEvent;
import org.evbelor.common.api.lobby.holdemtable.event.NewDealEvent;
import org.evbelor.common.api.lobby.holdemtable.event.NewRoundEvent;
import org.evbelor.common.api.lobby.holdemtable.event.NextPlayerEvent;
import org.evbelor.common.api.lobby.holdemtable.event.RaiseEvent;
import org.evbelor.common.api.lobby.holdemtable.event.ShowHandEvent;
import org.evbelor.common.api.lobby.holdemtable.event.WinnerEvent;
import org.evbelor.common.elements.cards.CardSet;
import org.evbelor.common.elements.player.PlayerId;
import org.evbelor.common.elements.player.SeatedPlayer;
import org.evbelor.common.elements.table.SeatId;

public interface iGameTableObserver {

    /**
     * Every method body is empty, so this object can stand in for a missing observer and be called
     * without a null check. Because it is an anonymous class, any method added to the interface
     * must also be added here, or the code won't compile.
     */
    public static final iGameTableObserver EMPTY_OBSERVER = new iGameTableObserver() {
        @Override
        public void onConfigChange(ConfigChangeEvent event) {
        }

        @Override
        public void onGameStateChanged() {
        }

        @Override
        public void onJoinTable(JoinTableEvent event) {
        }

        @Override
        public void onPlayerBroke() {
        }

        @Override
        public void onTableSeatChanged(Seat seat, SeatedPlayer player) {
        }

        @Override
        public void onNewDeal(NewDealEvent event) {
        }

        @Override
        public void onNewRound(NewRoundEvent event) {
        }
        @Override
        public void onNewPocketCards(SeatId seatId, CardSet cards) {
        }

        @Override
        public void onNewCommunityCards(CardSet newCommunityCardsEvent) {
        }

        @Override
        public void onWinner(WinnerEvent winnerEvent) {
        }

        @Override
        public void onNextPlayer(NextPlayerEvent event) {
        }

        @Override
        public void onChatMessage(ChatMessageEvent event) {
        }

        @Override
        public void onRaise(RaiseEvent raiseEvent) {
        }

        @Override
        public void onAllIn(PlayerId playerId, long moveAmount) {
        }

        @Override
        public void onBet(PlayerId playerId, long moveAmount) {
        }

        @Override
        public void onCheck(CheckEvent checkEvent) {
        }

        @Override
        public void onCall(CallEvent callEvent) {
        }

        @Override
        public void onFold(FoldEvent foldEvent) {
        }

        @Override
        public void onShowHand(ShowHandEvent showHandEvent) {
        }
    };

    /**
     * Carries no data, so the new state must be read from the table itself, for example through
     * iGameTable.getGameState.
     */
    void onGameStateChanged();

    void onConfigChange(ConfigChangeEvent event);

    void onJoinTable(JoinTableEvent event);

    /**
     * Unlike iGameTableHandler.handlePlayerBroke, no player is passed here.
     */
    void onPlayerBroke();

    void onTableSeatChanged(Seat seat, SeatedPlayer player);

    void onNewDeal(NewDealEvent event);

    void onNewRound(NewRoundEvent event);

    /**
     * Pocket cards are tied to a seat rather than a player id.
     */
    void onNewPocketCards(SeatId seatId, CardSet cards);

    void onNewCommunityCards(CardSet newCommunityCardsEvent);

    void onWinner(WinnerEvent winnerEvent);

    void onNextPlayer(NextPlayerEvent event);

    void onChatMessage(ChatMessageEvent event);

    /**
     * All-in and bet pass the raw player id and chip amount instead of an event object, unlike
     * raise, check, call and fold.
     */
    void onAllIn(PlayerId playerId, long moveAmount);

    void onBet(PlayerId playerId, long moveAmount);

    void onRaise(RaiseEvent raiseEvent);

    void onCheck(CheckEvent checkEvent);

    void onCall(CallEvent callEvent);

    void onFold(FoldEvent foldEvent);

    void onShowHand(ShowHandEvent showHandEvent);

}

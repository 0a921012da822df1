/*
 * Applies poker server table and player events to the local GameTable model and then notifies the
 * view's observer. Most handlers run in the same order: log the event, call beforeEvent to log any
 * player-seat mismatch and refresh the cached game and player state, change seats, cards or dealer
 * through GameTable and TableSeats, call afterEvent to signal GameTable, and only then call the
 * observer. Because the observer comes last, the view always reads a model that is already
 * updated. Betting actions share onPlayerAction, which records the action on the player's seat and
 * then notifies GameTable.
 */
package com.elvefen.pokr.common.model.game;

import com.elvefen.common.util.Log;
import com.elvefen.pokr.common.model.client.Client;

import org.evbelor.client.common.SmartHoldemTableContext;
import org.evbelor.common.api.lobby.holdemtable.context.RemoteHoldemTableContext;
import org.evbelor.common.api.lobby.holdemtable.event.AllInEvent;
import org.evbelor.common.api.lobby.holdemtable.event.BetEvent;
import org.evbelor.common.api.lobby.holdemtable.event.BlindEvent;
import org.evbelor.common.api.lobby.holdemtable.event.CallEvent;
import org.evbelor.common.api.lobby.holdemtable.event.ChatMessageEvent;
import org.evbelor.common.api.lobby.holdemtable.event.CheckEvent;
import org.evbelor.common.api.lobby.holdemtable.event.ConfigChangeEvent;
import org.evbelor.common.api.lobby.holdemtable.event.FoldEvent;
import org.evbelor.common.api.lobby.holdemtable.event.HoldemTableEvent;
import org.evbelor.common.api.lobby.holdemtable.event.HoldemTableTreeEvent;
import org.evbelor.common.api.lobby.holdemtable.event.JoinTableEvent;
import org.evbelor.common.api.lobby.holdemtable.event.LeaveTableEvent;
import org.evbelor.common.api.lobby.holdemtable.event.NewCommunityCardsEvent;
import org.evbelor.common.api.lobby.holdemtable.event.NewDealEvent;
import org.evbelor.common.api.lobby.holdemtable.event.NewRoundEvent;
import org.evbelor.common.api.lobby.holdemtable.event.NextPlayerEvent;
import org.evbelor.common.api.lobby.holdemtable.event.RaiseEvent;
import org.evbelor.common.api.lobby.holdemtable.event.ShowHandEvent;
import org.evbelor.common.api.lobby.holdemtable.event.SitInEvent;
import org.evbelor.common.api.lobby.holdemtable.event.SitOutEvent;
import org.evbelor.common.api.lobby.holdemtable.event.WinnerEvent;
import org.evbelor.common.api.lobby.holdemtable.holdemplayer.event.NewPocketCardsEvent;
import org.evbelor.common.api.lobby.holdemtable.holdemplayer.event.PlayerBrokeEvent;
import org.evbelor.common.api.lobby.holdemtable.holdemplayer.listener.HoldemPlayerListener;
import org.evbelor.common.api.lobby.holdemtable.listener.HoldemTableListener;
import org.evbelor.common.elements.player.PlayerId;
import org.evbelor.common.elements.player.SeatedPlayer;
import org.evbelor.common.elements.player.ShowdownPlayer;
import org.evbelor.common.elements.table.SeatId;

/**
 * MVC. Model.
 * To handle server-sent game-related events.<br/>
 * Implemented listener interface methods - to visualise the data, with as small
 * ammount of logic as possible.
 */
public class GameTableServerEventListener implements HoldemTableListener, HoldemPlayerListener {

    private Client client;
    /**
     * The model that every handler changes. Seats, community cards, dealer, handler and observer
     * are all reached through it, so this listener keeps no game state of its own.
     */
    private GameTable gameTable;
	
	public GameTableServerEventListener(GameTable gameTable,Client client) {
		this.gameTable = gameTable;
        this.client = client;
	}

    //HoldemTableListener callbacks

	@Override
	public void onJoinTable(JoinTableEvent joinTableEvent) {
		log("onJoinTable " + joinTableEvent.toString());
		
		beforeEvent(joinTableEvent);
		afterEvent(joinTableEvent);
		
		// Joining changes no seat here. Only the cache refresh in beforeEvent and the afterEvent
		// signal touch the model before the observer is told.
		getObserver().onJoinTable(joinTableEvent);
	}

	@Override
	public void onSitIn(SitInEvent sitInEvent) {
		log("onSitIn " + sitInEvent.toString());
		
		beforeEvent(sitInEvent);
		
        SeatedPlayer player = sitInEvent.getPlayer();
        // The player is placed on the seat given by its own seat id, and any cards the player
        // already holds are laid out there.
        getTableSeats().onSeatIn(player);


        // The handler learns of the seat change before afterEvent, so it runs while the observer
        // has not yet been notified.
        gameTable.getHandler().handleTableSeatChanged();
		
		afterEvent(sitInEvent);
		
		
		// The seat is looked up after occupy, so the observer receives the seat already holding
		// the new player.
		getObserver().onTableSeatChanged(gameTable.getSeat(sitInEvent.getSeatId()), player);
	}

	@Override
	public void onNewDeal(NewDealEvent newDealEvent) {
		log("onNewDeal " + newDealEvent.toString());
		beforeEvent(newDealEvent);
        // Clears the flag that onWinner set, so the new deal is not shown as finished.
        gameTable.setGameOver(false);

        gameTable.getHandler().handleNewDeal();
		
		getCommunityCards().removeCards();
        // The previous dealer is read before setDealerSeatId overwrites it, so both ids can be
        // passed to the seats.
        SeatId oldDealerSeatID = getDealerSeatId();
		setDealerSeatId(newDealEvent.getDealerSeat());

        // Resets every seat and gives each occupied seat a full set of face-down placeholder
        // cards.
        getTableSeats().onNewDeal(oldDealerSeatID, getDealerSeatId());
		afterEvent(newDealEvent);
		getObserver().onNewDeal(newDealEvent);
	}

	@Override
	public void onNewRound(NewRoundEvent newRoundEvent) {
		log("onNewRound " + newRoundEvent.toString());
		beforeEvent(newRoundEvent);
		getTableSeats().onNewRound();

        gameTable.getHandler().handleNewRound();
		afterEvent(newRoundEvent);
		
		getObserver().onNewRound(newRoundEvent);

	}

	/**
	 * A blind bet is a forced mandatory bet posted by the designated small
	 * blind and big blind players.
	 * Sends an update event to the view for displaying appropriate messages
     */
	@Override
	public void onBlind(BlindEvent blindEvent) {
		log("onBlind " + blindEvent.toString());

		beforeEvent(blindEvent);
		
		int action;
		// A blind is classed only by comparing its amount with the configured small blind. For
		// example, with small blind 5 and big blind 10, an amount of 5 gives ACTION_SMALL_BLIND
		// and 10 gives ACTION_BIG_BLIND. Any other amount, such as 3, also falls to
		// ACTION_BIG_BLIND.
		if(blindEvent.getAmount() == gameTable.getGameState().getTableConfiguration().getSmallBlind())
			action = Seat.ACTION_SMALL_BLIND;
		else
			action = Seat.ACTION_BIG_BLIND;
		
		
		onPlayerAction(blindEvent.getPlayerId(), action);
		
		
		
		afterEvent(blindEvent);
		// Blinds reach the observer as ordinary bets, with the posted amount.
		getObserver().onBet(blindEvent.getPlayerId(), blindEvent.getAmount());
		
	}

    /**
     *	Sends an update event to the view for displaying appropriate messages
      */
	@Override
	public void onNextPlayer(NextPlayerEvent nextPlayerEvent) {
		log("onNextPlayer " + nextPlayerEvent.toString());
		
		beforeEvent(nextPlayerEvent);
		
		gameTable.onNextPlayer(nextPlayerEvent);
		
		
		afterEvent(nextPlayerEvent);
		getObserver().onNextPlayer(nextPlayerEvent);
	}

	@Override
	public void onBet(BetEvent betEvent) {
		log("onBet " + betEvent.toString());
		
		beforeEvent(betEvent);
		
		// A plain bet is recorded with the same ACTION_RAISE constant as a raise, because Seat has
		// no separate bet action.
		onPlayerAction(betEvent.getPlayerId(), Seat.ACTION_RAISE);
		
		
		afterEvent(betEvent);
		getObserver().onBet(betEvent.getPlayerId(), betEvent.getAmount());
	}

	@Override
	public void onAllIn(AllInEvent allInEvent) {
		log("onAllIn " + allInEvent.toString());
		
		beforeEvent(allInEvent);
		
		onPlayerAction(allInEvent.getPlayerId(), Seat.ACTION_ALL_IN);
		
		afterEvent(allInEvent);
		// The observer receives the amount moved by this all-in, not the player's whole stack.
		getObserver().onAllIn(allInEvent.getPlayerId(), allInEvent.getMovedAmount());
	}

	@Override
	public void onCall(CallEvent callEvent) {
		log("onCall " + callEvent.toString());
		
		beforeEvent(callEvent);
		
		onPlayerAction(callEvent.getPlayerId(), Seat.ACTION_CALL);
		
		afterEvent(callEvent);
		getObserver().onCall(callEvent);
	}

    /**
     * Sends an update event to the view for displaying appropriate messages
     */
	@Override
	public void onRaise(RaiseEvent raiseEvent) {
		log("onRaise " + raiseEvent.toString());
		
		beforeEvent(raiseEvent);
		
		onPlayerAction(raiseEvent.getPlayerId(), Seat.ACTION_RAISE);
		
		afterEvent(raiseEvent);
		getObserver().onRaise(raiseEvent);
	}

	@Override
	public void onCheck(CheckEvent checkEvent) {
		log("onCheck " + checkEvent);
		
		beforeEvent(checkEvent);

		onPlayerAction( checkEvent.getPlayerId(), Seat.ACTION_CHECK);
		
		afterEvent(checkEvent);
		getObserver().onCheck(checkEvent);
	}

	@Override
	public void onFold(FoldEvent foldEvent) {
		log("onFold " + foldEvent);
		
		beforeEvent(foldEvent);
		onPlayerAction(foldEvent.getPlayerId(), Seat.ACTION_FOLD);
		afterEvent(foldEvent);
		getObserver().onFold(foldEvent);
	}

	@Override
	public void onNewCommunityCards(NewCommunityCardsEvent newCommunityCardsEvent) {
		log("onNewCommunityCards " + newCommunityCardsEvent.getCommunityCards().toString());
		
		beforeEvent(newCommunityCardsEvent);
		
		// New cards are added to those already on the board. The board is cleared only in
		// onNewDeal.
		getCommunityCards().addCards(newCommunityCardsEvent.getCommunityCards());
		
		afterEvent(newCommunityCardsEvent);
		getObserver().onNewCommunityCards(newCommunityCardsEvent.getCommunityCards());
	}

	@Override
	public void onShowHand(ShowHandEvent showHandEvent) {
		log("onShowHand " + showHandEvent.toString());
		
		beforeEvent(showHandEvent);
		
		ShowdownPlayer showdownPlayer = showHandEvent.getShowdownPlayer();
		// Replaces the player's face-down placeholders with the revealed hand through GameTable.
		gameTable.showdownPlayerCards(showdownPlayer.getPlayerId(), showdownPlayer.getHandCards());
		
		afterEvent(showHandEvent);
		getObserver().onShowHand(showHandEvent);
	}

    /**
     * Marks the game as over, records the winners on their seats and invokes
     * the observer callback.
     */
	@Override
	public void onWinner(WinnerEvent winnerEvent) {
		log("onWinner " + winnerEvent.toString());
		
		beforeEvent(winnerEvent);
		
		// The game is marked over before the seats are updated. TableSeats first clears every
		// occupied seat's last action and then marks each seated winner with its gain.
		gameTable.setGameOver(true);
		getTableSeats().onGameOver(winnerEvent.getWinners());
		
		afterEvent(winnerEvent);
		getObserver().onWinner(winnerEvent);
	}


    /**
     * Removes player from table-seats
     */
	@Override
	public void onSitOut(SitOutEvent sitOutEvent) {
		log("onSitOut " + sitOutEvent.toString());
		
		beforeEvent(sitOutEvent);
		
		PlayerId playerId = sitOutEvent.getPlayerId();
		
		// The seat and its player are captured before the seat is vacated, because becomeVacant
		// clears the player. This lets the observer be told who left which seat.
		Seat seat = getTableSeats().getSeat(playerId);
		SeatedPlayer player = (seat != null) ? seat.getPlayer() : null;
		
		// A sit-out for a player with no seat leaves the seats untouched and skips the observer.
		// The handler is still told that the seats changed.
		if(seat != null)
			getTableSeats().onSitOut(playerId);
		
		// Only the local player's sit-out reaches the handler, together with whether it was caused
		// by idling.
		if(gameTable.isLocalPlayer(playerId))
			gameTable.getHandler().handleSitOut(sitOutEvent.isCausedByIdlePlayer());
			
		
		gameTable.getHandler().handleTableSeatChanged();
		
		afterEvent(sitOutEvent);
		
		
		if(seat != null)
			getObserver().onTableSeatChanged(seat, player);
		
	}

	@Override
	public void onLeaveTable(LeaveTableEvent leaveTableEvent) {
		log("onLeaveTable " + leaveTableEvent.toString());
		
		// Leaving only refreshes and signals state. No seat is changed and the observer is not
		// called.
		beforeEvent(leaveTableEvent);
		afterEvent(leaveTableEvent);
	}

	@Override
	public void onConfigChange(ConfigChangeEvent configChangeEvent) {
		log("onConfigChange " + configChangeEvent.toString());
		
		beforeEvent(configChangeEvent);
		afterEvent(configChangeEvent);
		
		getObserver().onConfigChange(configChangeEvent);
	}

    /**
     * Model is informed of the success of player's joining the table.
     */
	@Override
	public void onJoinSucceeded(RemoteHoldemTableContext tableContextIn) {
        // The cast requires the server to supply a SmartHoldemTableContext. Any other
        // implementation throws ClassCastException here.
        gameTable.join((SmartHoldemTableContext) tableContextIn);
	}


    @Override
    public void onChatMessage(ChatMessageEvent chatMessageEvent) {
        log("onChatMessage " + chatMessageEvent.toString());
        // Chat bypasses validation and the cache refresh and goes straight to the observer.
        getObserver().onChatMessage(chatMessageEvent);
    }

    //HoldemPlayerListener events:

		@Override
		public void onNewPocketCards(NewPocketCardsEvent newPocketCardsEvent) {
			log("onNewPocketCards " + newPocketCardsEvent.toString());
			
			beforeEvent(newPocketCardsEvent);
		
			// The seat is found from the local player's id, not from the event, so pocket cards
			// are always placed on the local player's seat.
			SeatId seatID = getTableSeats().getSeatId(gameTable.getLocalPlayerId());
			Seat seat = gameTable.getSeat(seatID);
			
			// The real cards replace the face-down placeholders and start the seat's timer for
			// showing the cards.
			seat.addFaceUpCards(newPocketCardsEvent.getPocketCards());
				
			afterEvent(newPocketCardsEvent);
			
			getObserver().onNewPocketCards(seatID, newPocketCardsEvent.getPocketCards());
		}

		@Override
		public void onPlayerBroke(PlayerBrokeEvent playerBrokeEvent) {

			log("onPlayerBroke " + playerBrokeEvent.toString());
			
			beforeEvent(playerBrokeEvent);
			
			gameTable.getHandler().handlePlayerBroke(playerBrokeEvent.getPlayer());
			
			afterEvent(playerBrokeEvent);
			
			getObserver().onPlayerBroke();
		}


    //---------------------
    //Utility methods:


    protected void onPlayerAction(PlayerId playerId, int action) {
        // The seat is updated before GameTable is notified. A player with no seat is ignored by
        // TableSeats, but GameTable is still notified.
        getTableSeats().onPlayerAction(playerId, action);
        gameTable.onPlayerAction();
    }

    /**
     * Validates the event and refreshes the cached game state
     * and the players' state.
     */
    protected void beforeEvent(HoldemTableTreeEvent event) {
        // Runs before any model change in each handler, so the handler and the seats read freshly
        // refreshed state.
        validateEvent(event);
        gameTable.updateGameStateCache();
        gameTable.updatePlayersState();
    }

    /**
     * A mismatch is only logged. Nothing is thrown here, and the event is processed anyway.
     */
    private void validateEvent(HoldemTableTreeEvent event) throws IllegalStateException {
        if (event instanceof HoldemTableEvent) {
            HoldemTableEvent tableEvent = (HoldemTableEvent) event;
            PlayerId playerId = tableEvent.getPlayerId();
            // Only table events that name a player and concern a seated player are checked against
            // the seats.
            if (playerId != null && tableEvent.concernsSeatedPlayer()) {
                if (gameTable.getSeat(playerId) == null) {
                    log("Got a table event with an illegal player(" + playerId + ")-seat relation: " + event.toString());
                }
            }
        }
    }

    protected void afterEvent(HoldemTableTreeEvent event) {
        // Called after the model change and before the observer in each handler. The event itself
        // is not used.
        gameTable.onGameStateChanged();
    }
	
	TableSeats getTableSeats(){
		return gameTable.getSeats();
	}
	
	private iGameTableObserver getObserver(){
		return gameTable.getObserver();
	}
	
	private void setDealerSeatId(SeatId dealerSeatId){
		gameTable.setDealerSeatId(dealerSeatId);
	}
	
	private SeatId getDealerSeatId(){
		return gameTable.getDealerSeatId();
	}
	
	private CommunityCards getCommunityCards(){
		return gameTable.getCommunityCards();
	}
	
	private void log(String msg){
		Log.add(msg);
	}

}

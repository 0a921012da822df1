/*
 * Callback set for one joined table: each shown table event's dispatch casts the listener to this
 * type and calls its matching method. onJoinSucceeded alone takes the table context instead of an
 * event, and is called before joinHoldemTable returns.
 */
package org.evbelor.common.api.lobby.holdemtable.listener;

import org.evbelor.common.api.lobby.holdemtable.context.RemoteHoldemTableContext;
import org.evbelor.common.api.lobby.holdemtable.event.AllInEvent;
import org.evbelor.common.api.lobby.holdemtable.event.BetEvent;
import org.evbelor.common.api.lobby.holdemtable.event.BlindEvent;
import org.evbelor.common.api.lobby.holdemtable.event.CallEvent;
import org.evbelor.common.api.lobby.holdemtable.event.ChatMessageEvent;
import org.evbelor.common.api.lobby.holdemtable.event.CheckEvent;
import org.evbelor.common.api.lobby.holdemtable.event.ConfigChangeEvent;
import org.evbelor.common.api.lobby.holdemtable.event.FoldEvent;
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
import org.evbelor.common.api.shared.listener.ActionAndServerEventListener;

/**
 * Receives a joined table's events.
 */
public interface HoldemTableListener extends ActionAndServerEventListener {

	/**
	 * The joining player is an observer, not seated; the event reports concernsSeatedPlayer false.
	 */
	void onJoinTable(JoinTableEvent joinTableEvent);

	/**
	 * The SitInEvent also reports concernsSeatedPlayer false, since the player is only now taking
	 * a seat.
	 */
	void onSitIn(SitInEvent sitInEvent);

	void onNewDeal(NewDealEvent newDealEvent);

	void onNewRound(NewRoundEvent newRoundEvent);

	void onBlind(BlindEvent blindEvent);

	/**
	 * The event names the player to act and the raise bounds above the largest bet.
	 */
	void onNextPlayer(NextPlayerEvent nextPlayerEvent);

	void onBet(BetEvent betEvent);

	void onAllIn(AllInEvent allInEvent);

	void onCall(CallEvent callEvent);

	/**
	 * The event's amount is the rise above the largest bet, not the total bet.
	 */
	void onRaise(RaiseEvent raiseEvent);

	void onCheck(CheckEvent checkEvent);

	void onFold(FoldEvent foldEvent);

	/**
	 * Only the newly added cards arrive, so a listener must keep the earlier ones itself.
	 */
	void onNewCommunityCards(NewCommunityCardsEvent newCommunityCardsEvent);

	void onShowHand(ShowHandEvent showHandEvent);

	void onWinner(WinnerEvent winnerEvent);

	/**
	 * isCausedByIdlePlayer tells an idle sit-out from other sit-outs.
	 */
	void onSitOut(SitOutEvent sitOutEvent);

	/**
	 * LeaveTableEvent also reports concernsSeatedPlayer false.
	 */
	void onLeaveTable(LeaveTableEvent leaveTableEvent);

	void onConfigChange(ConfigChangeEvent configChangeEvent);

	/**
	 * The table was joined: called before joinHoldemTable returns.
	 */
	void onJoinSucceeded(RemoteHoldemTableContext tableContext);

	void onChatMessage(ChatMessageEvent chatMessageEvent);
}

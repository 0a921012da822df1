/*
 * Receives the events meant only for the local seated player, its pocket cards and its going
 * broke; each event's dispatch casts to this type and calls the matching method.
 */
package org.evbelor.common.api.lobby.holdemtable.holdemplayer.listener;

import org.evbelor.common.api.lobby.holdemtable.holdemplayer.event.NewPocketCardsEvent;
import org.evbelor.common.api.lobby.holdemtable.holdemplayer.event.PlayerBrokeEvent;
import org.evbelor.common.api.shared.listener.ActionAndServerEventListener;

public interface HoldemPlayerListener extends ActionAndServerEventListener {

	void onNewPocketCards(NewPocketCardsEvent newPocketCardsEvent);

	void onPlayerBroke(PlayerBrokeEvent playerBrokeEvent);
}

package org.evbelor.client.xml.common;

import java.util.Hashtable;

import org.evbelor.common.api.lobby.holdemtable.event.HoldemTableTreeEvent;
import org.evbelor.common.api.lobby.holdemtable.holdemplayer.event.HoldemPlayerEvent;
import org.evbelor.common.api.lobby.holdemtable.holdemplayer.listener.HoldemPlayerListener;
import org.evbelor.common.api.lobby.holdemtable.listener.HoldemTableListener;
import org.evbelor.common.api.lobby.listener.LobbyListener;
import org.evbelor.common.api.shared.event.ServerEvent;
import org.evbelor.common.api.shared.listener.ActionAndServerEventListener;
import org.evbelor.common.elements.table.TableId;

/**
 * The listeners events are delivered to: the lobby's, and per table the table's and the seated
 * player's. They outlive a channel, so a reconnect keeps them.
 */
public class ServerEventListeners {

	private LobbyListener lobbyListener;
	private final Hashtable tableListeners = new Hashtable();
	private final Hashtable playerListeners = new Hashtable();

	public synchronized void setLobbyListener(LobbyListener listener) {
		lobbyListener = listener;
	}

	/**
	 * A null listener removes the table's one.
	 */
	public synchronized void setTableListener(TableId tableId, HoldemTableListener listener) {
		set(tableListeners, tableId, listener);
	}

	/**
	 * A null listener removes the table's one.
	 */
	public synchronized void setPlayerListener(TableId tableId, HoldemPlayerListener listener) {
		set(playerListeners, tableId, listener);
	}

	private static void set(Hashtable listeners, TableId tableId, Object listener) {
		if (listener == null) {
			listeners.remove(tableId);
		} else {
			listeners.put(tableId, listener);
		}
	}

	public synchronized void clear() {
		lobbyListener = null;
		tableListeners.clear();
		playerListeners.clear();
	}

	/**
	 * @return the listener the event is for, or null if there is none
	 */
	public synchronized ActionAndServerEventListener getListener(ServerEvent event) {
		if (event instanceof HoldemTableTreeEvent) {
			TableId tableId = ((HoldemTableTreeEvent) event).getTableId();
			if (tableId == null) {
				return null;
			}
			Hashtable listeners = event instanceof HoldemPlayerEvent ? playerListeners : tableListeners;
			return (ActionAndServerEventListener) listeners.get(tableId);
		}
		return lobbyListener;
	}
}

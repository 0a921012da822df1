/*
 * Links a client to the server lobby. The constructor gets a remote lobby context with this object
 * as its listener and wraps it with the account's player id. doFindTable and doJoinHoldemTable
 * only queue work on the client's network tasks. Results come back later through iLobbyHandler,
 * while a RemoteException goes to client.handleRemoteException instead. One GameTable, made in the
 * constructor, serves as the table to join. destroy drops every reference and puts back the empty
 * observer.
 */
package com.elvefen.pokr.common.model.lobby;

import com.elvefen.common.thread.SafeRunnable;
import com.elvefen.pokr.common.model.account.iAccount;
import com.elvefen.pokr.common.model.client.Client;
import com.elvefen.pokr.common.model.game.GameTable;

import org.evbelor.client.common.SmartLobbyContext;
import org.evbelor.common.api.lobby.context.RemoteLobbyContext;
import org.evbelor.common.api.lobby.holdemtable.event.HoldemTableTreeEvent;
import org.evbelor.common.api.lobby.listener.LobbyListener;
import org.evbelor.common.api.shared.context.RemoteServerContext;
import org.evbelor.common.api.shared.exception.IllegalActionException;
import org.evbelor.common.elements.table.TableFilter;
import org.evbelor.common.elements.table.TableId;
import org.evbelor.common.rmi.RemoteException;

public class Lobby implements LobbyListener, iLobby {

    private Client client;
    private GameTable gameTable;
    private iLobbyHandler handler;
    /**
     * Never null: both setObserver and destroy put EMPTY_OBSERVER back.
     */
    private iLobbyObserver observer = iLobbyObserver.EMPTY_OBSERVER;
    private SmartLobbyContext lobbyContext;
    /**
     * Read only when a join task runs, so a filter set after doJoinHoldemTable but before the task
     * runs still applies to that join.
     */
    private TableFilter tableFilter = TableFilter.PLAY_NOW_FILTER;

    /**
     * @param client
     *            the client whose server context and account are used
     * @throws RemoteException
     * @throws IllegalActionException
     */
    public Lobby(Client client) throws RemoteException,
            IllegalActionException {
        this.client = client;
        // setHandler must be called before any task runs, because the tasks use handler without
        // a null check.
        this.gameTable = new GameTable(client);
        RemoteServerContext serverContext = client.getServerContext();
        // A missing server context is reported as an unchecked IllegalArgumentException, not as
        // one of the declared exceptions.
        if (serverContext == null)
            throw new IllegalArgumentException(
                    "Please provide correct server context");
        // Passing this registers the lobby as the server's LobbyListener, so onRemoteLogout and
        // shouldBeIgnored are called on it.
        RemoteLobbyContext remoteContext = serverContext
                .getLobbyContext(this);
        this.lobbyContext = new SmartLobbyContext(remoteContext, client
                .getAccount().getPlayerId());
    }

    @Override
    public void onRemoteLogout() {
        // destroy() leaves this lobby the server's listener, with no handler.
        if (handler != null) {
            handler.handleRemoteLogout();
        }
    }

    @Override
    public void setObserver(iLobbyObserver observer) {
        this.observer = observer;
        if (this.observer == null) {
            this.observer = iLobbyObserver.EMPTY_OBSERVER;
        }
    }

    public void doJoinHoldemTable(final TableId tableId) {
        // Returns at once; the join happens on the client's network task, and its outcome reaches
        // only the handler.
        client.submitNetworkTask(new SafeRunnable("Lobby.doJoinHoldemTable") {
            @Override
            public void safeRun() {
                joinHoldemTable(tableId);
            }
        });
    }

    private void joinHoldemTable(TableId tableId) {
        try {
            // The steps run in order: join, then set the playable filter, then report success. If
            // the join throws, the filter is not set and the failure handler runs. RemoteException
            // is caught first, so the handler never hears of it.
            lobbyContext.joinHoldemTable(tableId, gameTable
                    .getHoldemTableListener());
            gameTable.setPlayableFilter(tableFilter.createPlayable());
            handler.handleTableJoinSucceeded();
        } catch (RemoteException e) {
            client.handleRemoteException(e);
        } catch (Exception e) {
            handler.handleTableJoinFailed(e);
        }
    }

    public void doFindTable(final TableFilter filter) {
        client.submitNetworkTask(new SafeRunnable("Lobby.doFindTable(" + filter + ")") {
            @Override
            public void safeRun() {
                findTable(filter);
            }
        });
    }

    private void findTable(TableFilter filter) {
        try {
            // This NullPointerException is not caught below, since only RemoteException is, so it
            // escapes to the SafeRunnable.
            if (filter == null)
                throw new NullPointerException("Lobby.findTable(): Filter is null");
            TableId tableId = null;
            // Holds an IllegalActionException so it can reach the failure callback. If findTable
            // returns null without throwing, handleFindTableFailed gets the filter with a null
            // exception.
            IllegalActionException exception = null;
            try {
                tableId = lobbyContext.findTable(filter);
            } catch (IllegalActionException e) {
                exception = e;
            }
            if (tableId != null) {
                handler.handleFindTableSucceeded(tableId, filter);
            } else {
                handler.handleFindTableFailed(filter, exception);
            }
        } catch (RemoteException e) {
            client.handleRemoteException(e);
        }
    }

    /**
     * @return the currently joined Poker Table, or null if none is joined
     */
    public GameTable getJoinedGameTable() {
        // Gives null both when no table has been joined and after destroy has cleared gameTable.
        return (gameTable != null) && gameTable.isJoined() ? gameTable : null;
    }

    public void setHandler(iLobbyHandler handler) {
        this.handler = handler;
    }

    /**
     * The game table is destroyed before its reference is dropped, so it can release its own
     * resources.
     */
    public void destroy() {
        lobbyContext = null;
        handler = null;
        client = null;
        if (gameTable != null) {
            gameTable.destroy();
            gameTable = null;
        }
        observer = iLobbyObserver.EMPTY_OBSERVER;
    }

    @Override
    public iAccount getAccount() {
        // Returns null once destroy has cleared the client.
        return client == null ? null : client.getAccount();
    }

    @Override
    public boolean shouldBeIgnored(HoldemTableTreeEvent event) {
        // Once gameTable is gone, every table event is ignored.
        return (gameTable == null) || gameTable.shouldBeIgnored(event);
    }

    public void setTableFilter(TableFilter tableFilter) {
        this.tableFilter = tableFilter;
    }

    public TableFilter getTableFilter() {
        return tableFilter;
    }

}

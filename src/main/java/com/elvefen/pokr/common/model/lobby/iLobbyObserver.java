package com.elvefen.pokr.common.model.lobby;

/**
 * Observer for notifications from the lobby.
 */
public interface iLobbyObserver {
	
	        
    /**
     * Declares no methods. Lobby falls back to this when it is given a null observer.
     */
    public static final iLobbyObserver EMPTY_OBSERVER = new iLobbyObserver() {};        

}

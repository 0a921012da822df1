/*
 * Callbacks a Client uses to report each network operation as a succeeded or failed pair. There
 * are also callbacks for connection loss, protocol setup failure and exceptions thrown by tasks.
 */
package com.elvefen.pokr.common.model.client;

public interface iClientHandler {

    void handleConnectSucceeded();
    void handleConnectFailed(Exception e);
    void handleConnectionLost(Exception e);

    void handleRegisterSucceeded();
    void handleRegisterFailed(Exception e);

    void handleLoginSucceeded();
    void handleLoginFailed(Exception e);

    void handleLogoutSucceeded();
    void handleLogoutFailed(Exception e);

    void handleReconnectSucceeded();
    void handleReconnectFailed(Exception e);

    void handleProtocolSetupFailed(Exception e);

    void handleNetworkActionException(Exception e);

}

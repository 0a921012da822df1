/*
 * Keeps one client's session with a remote game server through connect, protocol setup, register,
 * login, logout, reconnect, ping and disconnect. Each public do* method wraps a private worker in
 * a SafeRunnable and queues it on networkTasksExecutor, and the worker reports its outcome through
 * the iClientHandler callbacks. Around each task the executor calls beforeTaskRun and
 * afterTaskRun, which pause and then resume delivery of server events, so events are held back
 * while a task runs. Login credentials are stored in MyPersistence under a key built from the
 * device pin and are loaded at construction. setHandler must be called before tasks run, because
 * the workers call the handler without a null check.
 */
package com.elvefen.pokr.common.model.client;

import com.elvefen.common.thread.SafeRunnable;
import com.elvefen.common.thread.ThreadedExecutor;
import com.elvefen.common.util.Log;
import com.elvefen.common.util.network.NetUtils;
import com.elvefen.common.util.network.iSocket;
import com.elvefen.pokr.common.app.MyPersistence;
import com.elvefen.pokr.common.model.account.Account;
import com.elvefen.pokr.common.model.lobby.Lobby;

import org.evbelor.client.exceptions.LoginException;
import org.evbelor.client.exceptions.RemoteExceptionHandler;
import org.evbelor.common.api.account.LoginSession;
import org.evbelor.common.api.login.LoginCredentials;
import org.evbelor.common.api.register.RegisterCredentials;
import org.evbelor.common.api.shared.context.RemoteServerContext;
import org.evbelor.common.api.shared.exception.IllegalActionException;
import org.evbelor.common.api.shared.exception.ProtocolSetupException;
import org.evbelor.common.api.shared.socket.ProtocolSettings;
import org.evbelor.common.rmi.RemoteException;

public class Client implements iClient, ThreadedExecutor.Handler, RemoteExceptionHandler {
    private static final String PK_LOGIN_CREDENTIALS = "loginCredentials";

    /**
     * Passing this as the Handler makes beforeTaskRun, afterTaskRun and handleTaskException wrap
     * every submitted task.
     */
    private ThreadedExecutor networkTasksExecutor = new ThreadedExecutor("Client.networkTaskExecutor", this);
    /**
     * setObserver maps null back to EMPTY_OBSERVER, so this field is never null.
     */
    private iClientObserver observer = iClientObserver.EMPTY_OBSERVER;

    private String devicePin;
    private String appPlatform;
    private String appVersion;
    private boolean isBot;

    private iClientHandler handler;

    private String pkLoginCredentials;
    private CustomRemoteSocketServer server;
    private RemoteServerContext connectedServerContext;
    private LoginCredentials loginCredentials;
    private LoginSession loginSession;
    private Account account;
    private Lobby lobby;

    /**
     * Zero means no attempt sequence is running. beforeConnectAttempt sets it on the first
     * attempt, and a success or reset puts it back to zero.
     */
    private long connectStartedAt;
    private int connectAttempts;

    /**
     * Stays null until setupProtocol succeeds, and gates the ping interval and the chat length
     * limit.
     */
    private ProtocolSettings protocolSettings;

    /**
     * The first onNetworkFailed sets this so that later failures are not reported again. Only
     * connect, reconnect and reset clear it.
     */
    private boolean ignoreNetworkFails;
    /**
     * Only shutDown sets this and nothing clears it, so after shutDown every task is dropped.
     */
    private boolean isShutDown;

    public Client(String serverHost, int serverPort, String devicePin, String appPlatform, String appVersion, boolean isBot) {
        this.devicePin = devicePin;
        this.appPlatform = appPlatform;
        this.appVersion = appVersion;
        this.isBot = isBot;

        // The key is per device, for example pin "A1" gives the key "loginCredentialsA1".
        pkLoginCredentials = PK_LOGIN_CREDENTIALS + getDevicePin();

        server = new CustomRemoteSocketServer(serverHost, serverPort);

        // Restoring saved credentials lets doLogin work right after construction without a
        // register.
        loginCredentials = loadPersistedLoginCredentials();
    }

    public void submitNetworkTask(boolean resetExecutor, SafeRunnable command) {
        if (!isShutDown()) {
            // Reconnect, disconnect and the connection-lost report pass true here, so the executor
            // is reset before their task is queued.
            if (resetExecutor)
                networkTasksExecutor.reset();
            networkTasksExecutor.submit(command);
        }
    }

    public void submitNetworkTask(SafeRunnable command) {
        submitNetworkTask(false, command);
    }

    public void doRegister(final RegisterCredentials registerCredentials) {
        submitNetworkTask(new SafeRunnable("Client.doRegister") {
            @Override
            public void safeRun() {
                register(registerCredentials);
            }
        });
    }

    /**
     * A RemoteException, including one from assumeWasConnected, goes to the network failure path
     * rather than handleRegisterFailed. Credentials are persisted before the success callback.
     */
    private void register(final RegisterCredentials registerCredentials) {
        try {
            assumeWasConnected();

            loginCredentials = connectedServerContext.register(registerCredentials);

            // Without this check a null reply would reach toHashtable in persistLoginCredentials.
            if (loginCredentials == null) {
                throw new IllegalActionException("Server sent null credentials in register reply");
            }

            persistLoginCredentials(loginCredentials);

            handler.handleRegisterSucceeded();
        } catch (RemoteException e) {
            handleRemoteException(e);
        } catch (Exception e) {
            handler.handleRegisterFailed(e);
        }
    }

    public void doLogin() {
        submitNetworkTask(new SafeRunnable("Client.doLogin") {
            @Override
            public void safeRun() {
                login();
            }
        });
    }

    /**
     * The order matters because isLoggedIn only turns true once both loginSession and account are
     * set. Account and Lobby receive this, and clearLoginSession later destroys them.
     */
    private void login() {
        try {
            assumeWasConnected();

            if (loginCredentials == null) {
                throw new LoginException("Can't login with null loginCredentials");
            }

            loginSession = connectedServerContext.login(loginCredentials);

            persistLoginCredentials(loginCredentials);

            account = new Account(this);
            lobby = new Lobby(this);

            handler.handleLoginSucceeded();
        } catch (RemoteException e) {
            handleRemoteException(e);
        } catch (LoginException e) {
            handler.handleLoginFailed(e);
        } catch (Exception e) {
            handler.handleLoginFailed(e);
        }
    }

    public void doLogout() {
        submitNetworkTask(new SafeRunnable("Client.doLogout") {
            @Override
            public void safeRun() {
                logout();
            }
        });
    }

    /**
     * Local state is cleared first, so the session and stored credentials are gone even when the
     * server call below fails or no connection exists.
     */
    private void logout() {
        try {
            clearLoginSession();
            loginCredentials = null;
            removePersistedLoginCredentials();

            assumeWasConnected();

            connectedServerContext.logout();

            handler.handleLogoutSucceeded();
        } catch (RemoteException e) {
            handleRemoteException(e);
        } catch (Exception e) {
            handler.handleLogoutFailed(e);
        }
    }

    /**
     * Called by logout, by every connect, and when a reconnect fails to restore the session.
     * isLoggedIn returns false afterwards.
     */
    private void clearLoginSession() {
        loginSession = null;

        if (account != null) {
            account.destroy();
            account = null;
        }

        if (lobby != null) {
            lobby.destroy();
            lobby = null;
        }
    }

    /**
     * Turns a missing context into a RemoteException, so callers send it through
     * handleRemoteException to onNetworkFailed.
     */
    private void assumeWasConnected() throws RemoteException {
        if (!wasConnected()) {
            throw new RemoteException("Connection to server was not established yet");
        }
    }

    public void doConnect(final long delay) {
        submitNetworkTask(new SafeRunnable("Client.doConnect") {
            @Override
            public void safeRun() {
                connect(delay);
            }
        });
    }

    /**
     * The delay comes first, so an InterruptedException from sleep is also reported through
     * onNetworkFailed. Only a ProtocolSetupException gets its own callback.
     */
    private void connect(long delay) {
        try {
            Thread.sleep(delay);
            beforeConnectAttempt();
            // The counter has just been incremented from 0, so the first attempt logs #1.
            Log.add("Client: connecting(attempt #" + connectAttempts + ")");

            // Re-enables failure reporting so that a failure of this attempt reaches
            // handleConnectionLost.
            ignoreNetworkFails = false;

            // A fresh connection has no session, so any old account and lobby are dropped.
            clearLoginSession();

            assumeCanConnect();

            connectedServerContext = server.connect(this);

            setupProtocol();

            resetConnectAttempts();

            handler.handleConnectSucceeded();
        } catch (ProtocolSetupException e) {
            handler.handleProtocolSetupFailed(e);
        } catch (Exception e) {
            onNetworkFailed(e);
        }
    }

    private void setupProtocol() throws RemoteException, ProtocolSetupException {
        Log.add("Client: setting up protocol");

        // Cleared first, so a failed setup leaves isProtocolSetUp false.
        protocolSettings = null;
        try {
            protocolSettings = connectedServerContext.setupProtocol(3, appPlatform, appVersion);
            Log.add("Client: protocol set up is ok");
        } catch (IllegalActionException e) {
            throw new ProtocolSetupException(e.getMessage());
        }

    }

    /**
     * Clears the attempt counters and re-enables failure reporting without connecting.
     */
    public void reset() {
        resetConnectAttempts();
        ignoreNetworkFails = false;
    }

    public void doReconnect(final long delay) {
        submitNetworkTask(true, new SafeRunnable("Client.doReconnect") {
            @Override
            public void safeRun() {
                reconnect(delay);
            }
        });
    }

    /**
     * Needs a logged-in session, otherwise assumeCanReconnect throws LoginException. The socket is
     * closed and reopened, the protocol is set up again and the old session is restored on the
     * same context. Failures other than a session problem go to handleReconnectFailed, not
     * onNetworkFailed.
     */
    private void reconnect(long delay) {
        try {
            Thread.sleep(delay);
            beforeConnectAttempt();
            Log.add("Client: reconnecting (attempt #" + connectAttempts + ")");

            ignoreNetworkFails = false;

            assumeCanReconnect();

            server.disconnect();
            server.reconnect();

            setupProtocol();

            connectedServerContext.restoreLoginSession(loginSession);

            resetConnectAttempts();

            handler.handleReconnectSucceeded();
        } catch (LoginException e) {
            Log.add("Failed to restore session");
            clearLoginSession();
            // No context is left when the first connect failed or a disconnect came first.
            if (wasConnected()) {
                connectedServerContext.destroyLobbyContext();
            }
            resetConnectAttempts();

            handler.handleConnectSucceeded();
        } catch (ProtocolSetupException e) {
            handler.handleProtocolSetupFailed(e);
        } catch (Exception e) {
            handler.handleReconnectFailed(e);
        }
    }

    public void doDisconnect(final SafeRunnable afterDisconnect) {
        submitNetworkTask(true, new SafeRunnable("Client.disconnect") {
            @Override
            protected void safeRun() throws Exception {
                // afterDisconnect runs in the finally block, so it still runs if disconnect
                // throws.
                try {
                    disconnect();
                } finally {
                    if (afterDisconnect != null) {
                        afterDisconnect.run();
                    }
                }
            }
        });
    }

    /**
     * Does nothing when there is no context. Clearing the context makes wasConnected return false.
     */
    public void disconnect() {
        Log.add("Client: disconnecting");

        if (wasConnected()) {
            connectedServerContext.destroy();
            connectedServerContext = null;
            server.disconnect();
        }
    }

    // when other network actions occur, they reset the last network action time
    // so, when there are no commands in the network tasks queue, we should send ping
    public void doPingServer() {
        submitNetworkTask(new SafeRunnable("Client.doPingServer") {
            @Override
            public void safeRun() {
                pingServer();
            }
        });
    }

    /**
     * Pings only after at least the ping interval has passed since the last action. For example, a
     * keep-alive timeout of 30000 gives an interval of 15000 ms. Before protocol setup the
     * interval is Long.MAX_VALUE, so no ping is sent.
     */
    private void pingServer() {
        try {
            if (wasConnected() && System.currentTimeMillis() - server.getLastActionTime() >= getPingInterval()) {
                connectedServerContext.pingServer();
            }
        } catch (RemoteException e) {
            handleRemoteException(e);
        } catch (Exception e) {
            Log.add("pingServer failed", e);
        }
    }

    public void onNetworkFailed(final Exception e) {
        // The synchronized test-and-set makes sure concurrent failures report only once.
        synchronized (this) {
            if (ignoreNetworkFails) {
                return;
            }
            ignoreNetworkFails = true;
        }
        Log.add("Network failed", e);
        // Queued server events from the lost connection are dropped before the loss is reported.
        server.clearEventsQueue();
        submitNetworkTask(true, new SafeRunnable("Client.onNetworkException()") {
            @Override
            protected void safeRun() throws Exception {
                handler.handleConnectionLost(e);
            }
        });
    }

    /**
     * Only stops new tasks from being queued. It does not disconnect.
     */
    public void shutDown() {
        Log.add("Shutting down the client");
        isShutDown = true;
    }

    public boolean isShutDown() {
        return isShutDown;
    }

    @Override
    public void handleRemoteException(RemoteException e) {
        onNetworkFailed(e);
    }

    public Account getAccount() {
        return account;
    }

    public RemoteServerContext getServerContext() {
        return connectedServerContext;
    }

    private iClientObserver getObserver() {
        return observer;
    }

    @Override
    public void setObserver(iClientObserver observer) {
        this.observer =
                observer == null ? iClientObserver.EMPTY_OBSERVER : observer;
    }

    public Lobby getLobby() {
        return lobby;
    }

    public iClientHandler getHandler() {
        return handler;
    }

    public void setHandler(iClientHandler handler) {
        this.handler = handler;
    }

    public boolean isLoggedIn() {
        return account != null && loginSession != null;
    }

    public boolean hasLoginCredentials() {
        return loginCredentials != null;
    }

    private LoginCredentials loadPersistedLoginCredentials() {
        return LoginCredentials.create(MyPersistence.getGenericInstance()
                .getHashtable(pkLoginCredentials));
    }

    /**
     * Each change is committed at once with commit(true).
     */
    private void persistLoginCredentials(LoginCredentials loginCredentials) {
        MyPersistence.getGenericInstance().set(pkLoginCredentials,
                loginCredentials.toHashtable());
        MyPersistence.getGenericInstance().commit(true);
    }

    public void removePersistedLoginCredentials() {
        MyPersistence.getGenericInstance().remove(pkLoginCredentials);
        MyPersistence.getGenericInstance().commit(true);
    }

    public long getPingInterval() {
        // Half the server's keep-alive timeout, so a ping is sent before the timeout runs out.
        return isProtocolSetUp() ? protocolSettings.getKeepAliveTimeout() / 2 : Long.MAX_VALUE;
    }

    public String getDevicePin() {
        return devicePin;
    }

    public boolean wasConnected() {
        return connectedServerContext != null;
    }

    @Override
    public void beforeTaskRun() {
        server.pauseServerEventsHandling();
    }

    @Override
    public void afterTaskRun() {
        server.resumeServerEventsHandling();
    }

    @Override
    public void handleTaskException(Exception e) {
        if (handler != null) {
            handler.handleNetworkActionException(e);
        }
    }

    private void assumeCanConnect() throws RemoteException {
        // A failed network check becomes a RemoteException, which the connect path reports through
        // onNetworkFailed.
        if (!NetUtils.ensureNetworkIsAccessible(true, false)) {
            throw new RemoteException("No coverage");
        }
    }

    private void assumeCanReconnect() throws LoginException, RemoteException {
        if (!isLoggedIn()) {
            throw new LoginException("No logged in session");
        }

        assumeCanConnect();
    }

    /**
     * Returns false when no attempt sequence is running. For example, started at 1000, now 6001
     * and msecs 5000 gives true.
     */
    public boolean wasConnectStartedAgo(long msecs) {
        return connectStartedAt > 0 && System.currentTimeMillis() - connectStartedAt > msecs;
    }

    public void resetConnectAttempts() {
        connectAttempts = 0;
        connectStartedAt = 0;
    }

    private void beforeConnectAttempt() {
        if (connectStartedAt == 0) {
            connectStartedAt = System.currentTimeMillis();
        }

        connectAttempts++;
    }

    public iSocket getSocket() {
        return server == null ? null : server.getSocket();
    }

    public boolean isProtocolSetUp() {
        return protocolSettings != null;
    }

    public int getMaxChatMessageLength() {
        // Returns 0 until the protocol is set up.
        return isProtocolSetUp() ? protocolSettings.getMaxChatMessageLength() : 0;
    }

}

/*
 * Drives the client's connection life cycle and reports each outcome to the app controller. The
 * exec methods send connect, register, login, logout and shutdown requests to the Client, and the
 * Client answers through the handle callbacks because the constructor installs this object as its
 * handler. A successful connect starts the periodic ping, then logs in with saved credentials or
 * registers a guest; a successful registration leads straight to login. When the connection is
 * lost, the pinger is paused and the code either reconnects, starts over with a fresh connect, or
 * gives up and shows the connect-failed view once the give-up timeout has passed.
 */
package com.elvefen.pokr.common.controller.client;

import com.elvefen.common.thread.SafeRunnable;
import com.elvefen.common.timer.PausableTimerTask;
import com.elvefen.common.timer.UniversalTimer;
import com.elvefen.common.util.Log;
import com.elvefen.common.util.network.iSocket;
import com.elvefen.pokr.common.app.PokerSettings;
import com.elvefen.pokr.common.controller.app.AppController;
import com.elvefen.pokr.common.model.client.Client;
import com.elvefen.pokr.common.model.client.iClientHandler;
import com.elvefen.pokr.common.util.PlatformUtils;
import com.elvefen.pokr.common.view.iView;

import org.evbelor.common.api.register.GuestRegisterCredentials;
import org.evbelor.common.api.register.RegisterCredentials;
import org.evbelor.common.rmi.RemoteException;

public class ClientController implements iClientHandler, iClientController {

	/**
	 * Counts login failures since the last successful login; only the value zero allows the single
	 * automatic fallback to guest registration.
	 */
	private int loginFailCount;
	private iView connectFailedView;
	/**
	 * Created on the first successful connect and reused afterwards; paused when the connection is
	 * lost and resumed on connect or reconnect.
	 */
	private PingServerTask pingServerTask;
	private AppController appController;
	
	private Client client;
	
	public ClientController(Client client, AppController appController) {
		this.appController = appController;
		this.client = client;
		this.client.setHandler(this);
		// The connect-failed view is given this controller and is shown from handleConnectFailed.
		connectFailedView = appController.getViewFactory().createConnectFailedView(this);
	}
	/**
	 * Shows the connecting view before asking the client to connect after the given delay; the
	 * outcome comes back through the handler callbacks.
	 */
	void execConnect(long delay) {
		appController.showConnectingView();
		client.doConnect(delay);
	}
	
	public void execConnect() {
		execConnect(0);
	}
	public void execDisconnect(SafeRunnable afterDisconnect) {
		client.doDisconnect(afterDisconnect);
	}
	
	@Override
	public void execRegisterAsGuest() {
		// A guest registration uses only the device PIN; on success, handleRegisterSucceeded logs
		// in.
		execRegister(new GuestRegisterCredentials(client.getDevicePin()));
	}
	@Override
	public void execRegister(RegisterCredentials registerCredentials) {
		client.doRegister(registerCredentials);
	}
	@Override
	public void execLogin() {
		client.doLogin();
	}
	
	@Override
	public void execLogout() {
		appController.showConnectingView();
		client.doLogout();
	}
	
	@Override
	public void execAbortConnect() {
		// Aborting a connection exits the app instead of returning to another screen.
		appController.exit(true, true);
	}
	@Override
	public void execRetryConnect() {
		// Resets the client before making a new, delayed connect attempt.
		client.reset();
		execConnect(PokerSettings.DELAY_BETWEEN_CONNECT_ATTEMPTS);
	}
	@Override
	public void execShutDown() {
		client.shutDown();
	}
	
	@Override
	public void handleConnectSucceeded() {
		Log.add("ConnectSucceeded");
		// The pinger is started or resumed before the login or registration request is sent.
		schedulePinger();
		if (client.hasLoginCredentials()) {
			execLogin();
		} else {
			execRegisterAsGuest();
		}
	}

	@Override
	public void handleProtocolSetupFailed(Exception ex) {
		Log.add("ProtocolSetupFailed", ex);
		// A protocol setup failure is treated as the app needing an update, and no retry follows.
		appController.onAppUpdateNeeded();
	}
	
	@Override
	public void handleRegisterSucceeded() {
		execLogin();
	}
	@Override
	public void handleRegisterFailed(Exception reason) {
		Log.add("RegisterFailed", reason);
		appController.onError("Account registration failed. Please try again", true);
	}
	@Override
	public void handleLoginSucceeded() {
		Log.add("Logged in as " + client.getAccount().getPlayer());
		loginFailCount = 0; //successful login resets a failed one
		appController.onClientLoggedIn(client.getLobby(), client.getAccount());
	}
	@Override
	public void handleLoginFailed(Exception reason) {
		Log.add("LoginFailed", reason);
		//on the first failure drop the saved credentials and register as a new guest
		if (loginFailCount == 0) {
			Log.add("Removing saved data and registering again");
			// Because the count goes up before registering again, a failure of the login that
			// follows the new guest registration takes the else branch and shows an error instead
			// of looping.
			loginFailCount++;
			client.removePersistedLoginCredentials();
			execRegisterAsGuest();
		} else {
			appController.onError("Login failed. Please try again", true);
		}
	}
	@Override
	public void handleLogoutSucceeded() {
		appController.closeConnectingView();
	}
	@Override
	public void handleLogoutFailed(Exception reason) {
		Log.add("LogoutFailed", reason);
		appController.closeConnectingView();
		appController.onError("Logout failed", true);
	}
	public void handleRemoteLogout() {
		//if not already logged out due to some internal reason
		if (client.isLoggedIn()) {
			appController.onError("Logged out by server", true);
		}
	}
	
	@Override
	public void handleConnectFailed(Exception reason) {
		Log.add("ConnectFailed", reason);
		connectFailedView.doShow();
	}
	@Override
	public void handleConnectionLost(Exception reason) {
		// Losses reported after shutDown are ignored, so neither a reconnect nor an error follows.
		if (!client.isShutDown()) {
			Log.add("ConnectionLost", reason);
			appController.onConnectionLost();
			// Pinging stays paused while disconnected; schedulePinger resumes it after the next
			// successful connect or reconnect.
			pausePinger();

			//a socket lost before the protocol was set up is reported as unusable
			iSocket socket = client.getSocket();
			if (!client.isProtocolSetUp() && socket != null) {
				PlatformUtils.getInstance().getSocketFactory().onSocketUnusable(socket);
			}
			
			
			// A logged-in session is resumed with doReconnect; otherwise the client disconnects
			// and connects again from scratch. Once shouldStopConnecting is true, both give way to
			// the connect-failed view.
			if (client.isLoggedIn() && !shouldStopConnecting()) {
				Log.add("Will try to reconnect");
				client.doReconnect(PokerSettings.DELAY_BETWEEN_CONNECT_ATTEMPTS);
			} else if (!shouldStopConnecting()) {
				Log.add("Can't reconnect. Will disconnect and try again from scratch");
				execDisconnect(null);
				execConnect(PokerSettings.DELAY_BETWEEN_CONNECT_ATTEMPTS);
			} else {
				Log.add("Giving up with lost connection");
				execDisconnect(null);
				handleConnectFailed(reason);
			}
		}
	}

	/**
	 * Ends the retry loop in handleConnectionLost, based on client.wasConnectStartedAgo(CONNECT_GIVE_UP_TIMEOUT).
	 */
	public boolean shouldStopConnecting() {
		return client.wasConnectStartedAgo(PokerSettings.CONNECT_GIVE_UP_TIMEOUT);
	}

	@Override
	public void handleReconnectSucceeded() {
		Log.add("ReconnectSucceeded");
		appController.onReconnectSucceeded();
		schedulePinger();
	}
	@Override
	public void handleReconnectFailed(Exception reason) {
		Log.add("ReconnectFailed", reason);
		// The failure is wrapped as a RemoteException and handed back to the client to handle.
		client.handleRemoteException(new RemoteException(reason.toString()));
    }
	@Override
	public void handleNetworkActionException(Exception reason) {
		appController.onError("Exception in network action executor", true);
	}

	/**
	 * Both the first delay and the period are a third of the client's ping interval; for example,
	 * an interval of 30000 gives a first ping after 10000 and then one every 10000. Later calls
	 * only resume the existing task.
	 */
	private void schedulePinger() {
		if (pingServerTask == null) {
			pingServerTask = new PingServerTask();
			long pingInterval = client.getPingInterval();
			UniversalTimer.getInstance().scheduleAtFixedRate(pingServerTask, pingInterval/3, pingInterval/3);
		}
		pingServerTask.resume();
	}
	 
	private void pausePinger() {
		if (pingServerTask != null) {
			pingServerTask.pause();
		}
	}
	
    /**
     * Each run of this timer task asks the client to ping the server.
     */
    private final class PingServerTask extends PausableTimerTask {
	    
		public PingServerTask() {
			super("PingServerTask");
		}

		@Override
		protected void doRun() {
			client.doPingServer();
		}
	}
	public int getMaxChatMessageLength() {
		return client.getMaxChatMessageLength();
	}
}

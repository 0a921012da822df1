/*
 * Client-side model of the logged-in player's account, backed by a remote account context. Each
 * public do method queues a task on the client's network executor, and its private counterpart
 * calls the server, reports results through the single iAccountHandler and tells registered
 * iAccountObservers when the player changes. Remote exceptions go to the Client instead of the
 * handler. The handler must be set before any queued task runs, since those tasks call it without
 * a null check.
 */
package com.elvefen.pokr.common.model.account;

import com.elvefen.common.thread.SafeRunnable;
import com.elvefen.pokr.common.model.client.Client;

import java.util.Vector;

import org.evbelor.common.api.account.context.RemoteAccountContext;
import org.evbelor.common.api.shared.exception.IllegalActionException;
import org.evbelor.common.elements.player.Player;
import org.evbelor.common.elements.player.PlayerId;
import org.evbelor.common.rmi.RemoteException;

public class Account implements iAccount {

	private Player player;
	private RemoteAccountContext accountContext;
	private Vector observers = new Vector();
	private iAccountHandler handler;
	private Client client;

	public Account(Client client) throws RemoteException, IllegalActionException {
		this.client = client;
		this.accountContext = client.getServerContext().getAccountContext();
		// Fetched synchronously, so constructing an Account performs a server call and can throw.
		this.player = accountContext.getPlayer(false, true);
	}

	public void destroy() {
		// References are cleared before observers hear onAccountDestroyed, so during that callback
		// isLoggedIn already returns false and getPlayer returns null.
		client = null;
		accountContext = null;
		player = null;
		notifyOnDestroy();
		observers.removeAllElements();
		handler = null;
	}

	public void doLoadPlayer(final boolean runPersistenceReload, final boolean isModalCall) {
		client.submitNetworkTask(new SafeRunnable("Account.doLoadPlayer") {
			@Override
			public void safeRun() {
				loadPlayer(runPersistenceReload, isModalCall);
			}
		});
	}

	/**
	 * Executes in NETWORK thread
	 */
	private void loadPlayer(boolean runPersistenceReload, boolean isModalCall) {
		// Start and end are reported around the call alike for success and for both kinds of
		// failure.
		handler.handleNetworkActionStart(isModalCall);
		try {
			updatePlayer(accountContext.getPlayer(runPersistenceReload, true));
			handler.handleLoadPlayerSucceeded();
		} catch (RemoteException e) {
			client.handleRemoteException(e);
		} catch (Exception e) {
			handler.handleLoadPlayerFailed(e);
		}
		handler.handleNetworkActionEnd(isModalCall);
	}

	public void updatePlayer(Player player) {
		// The first player object is kept and later ones are merged into it, so a reference
		// returned by getPlayer stays current across reloads.
		if (this.player == null) {
			this.player = player;
		} else {
			this.player.update(player);
		}
		notifyOnPlayerUpdated();
	}

	private void notifyOnPlayerUpdated() {
		for (int i = 0; i < observers.size(); i++) {
			((iAccountObserver)observers.elementAt(i)).onPlayerUpdated();
		}
	}

	private void notifyOnDestroy() {
		for (int i = 0; i < observers.size(); i++) {
			((iAccountObserver)observers.elementAt(i)).onAccountDestroyed();
		}

	}

	public void doChangeAvatar(final String avatarUrl, final boolean isModalCall) {
		client.submitNetworkTask(new SafeRunnable("Account.doChangeAvatar") {
			@Override
			public void safeRun() {
				changeAvatar(avatarUrl, isModalCall);
			}
		});
	}

	/**
	 * Executes in NETWORK thread
	 */
	private void changeAvatar(String avatarUrl, boolean isModalCall) {
		try {
			// Returning here skips both start and end events, so no network action is reported for
			// a null or unchanged URL.
			if(avatarUrl == null || player.getAvatarUrl().equals(avatarUrl)){
				return;
			}
			handler.handleNetworkActionStart(isModalCall);
			accountContext.setAvatarUrl(avatarUrl);
			// Queues a separate reload without waiting for it; success is reported now, and the
			// reload notifies observers again when it updates the player.
			doLoadPlayer(false, false);
			handler.handleAvatarChangeSucceeded();
			notifyOnPlayerUpdated();
		} catch (RemoteException e) {
			client.handleRemoteException(e);
		} catch (Exception e) {
			handler.handleAvatarChangeFailed(e);
		}
		handler.handleNetworkActionEnd(isModalCall);
	}

	public void doChangeDisplayName(final String displayName, final boolean isModalCall) {
		client.submitNetworkTask(new SafeRunnable("Account.doChangeDisplayName") {
			@Override
			public void safeRun() {
				changeDisplayName(displayName, isModalCall);
			}
		});
	}

	/**
	 * Executes in NETWORK thread
	 */
	private void changeDisplayName(String displayName, boolean isModalCall) {
		try {
			// Null, unchanged and empty names return before any event is reported.
			if(displayName == null || player.getDisplayName().equals(displayName) || displayName.equals("")){
				return;
			}
			handler.handleNetworkActionStart(isModalCall);
			accountContext.setDisplayName(displayName);
			doLoadPlayer(false, false);
			handler.handleChangeDisplayNameSucceeded();
			notifyOnPlayerUpdated();
		} catch (RemoteException e) {
			client.handleRemoteException(e);
		} catch (Exception e) {
			handler.handleChangeDisplayNameFailed(e);
		}
		handler.handleNetworkActionEnd(isModalCall);
	}

	@Override
	public void doGetDailyChipsBonus() {
		client.submitNetworkTask(new SafeRunnable("Account.doGetDailyChipsBonus") {
			@Override
			public void safeRun() {
				getDailyChipsBonus();
			}
		});
	}

	/**
	 * Executes in NETWORK thread
	 */
	private void getDailyChipsBonus() {
		try {
			// Unlike the load and change tasks, this and getInfoMessage report no start or end
			// events; a null result fails unboxing into the handler's long and is reported as a
			// failure.
			Long dailyChipsBonus = accountContext.getDailyChipsBonus();
			handler.handleGetDailyChipsBonusSucceeded(dailyChipsBonus);
		} catch (RemoteException e) {
			client.handleRemoteException(e);
		} catch (Exception e) {
			handler.handleGetDailyChipsBonusFailed(e);
		}
	}

	public void doGetInfoMessage() {
		client.submitNetworkTask(new SafeRunnable("Account.doGetInfoMessage") {
			@Override
			public void safeRun() {
				getInfoMessage();
			}
		});
	}

	/**
	 * Executes in NETWORK thread
	 */
	private void getInfoMessage() {
		try {
			handler.handleGetInfoMessageSucceeded(accountContext.getInfoMessage());
		} catch (RemoteException e) {
			client.handleRemoteException(e);
		} catch (Exception e) {
			handler.handleGetInfoMessageFailed(e);
		}
	}

	public boolean isLoggedIn() {
		return accountContext != null;
	}

	public PlayerId getPlayerId(){
		return player == null ? null : player.getId();
	}

	public Player getPlayer(){
		return player;
	}

	public void setHandler(iAccountHandler handler) {
		this.handler = handler;
	}

	public void addObserver(iAccountObserver accountObserver) {
		// Duplicates are ignored, so an observer is notified once per event however often it is
		// added.
		if(!observers.contains(accountObserver)){
			observers.addElement(accountObserver);
		}
	}

	public void removeObserver(iAccountObserver accountObserver) {
		observers.removeElement(accountObserver);
	}

}

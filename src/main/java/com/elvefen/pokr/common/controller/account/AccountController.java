/*
 * Bridges an Account model and its views: calls from the app controller go to the account's
 * do-methods, and the account reports back through the handler callbacks here. After login the
 * info message is fetched first. Closing its view, or getting no message, triggers a forced daily
 * chips bonus check. A positive bonus is stored, shown and followed by a player reload. Failures
 * go to the app controller's onError with a label, and network start and end toggle the connecting
 * view when ui is set.
 */
package com.elvefen.pokr.common.controller.account;

import com.elvefen.pokr.common.app.MyPersistence;
import com.elvefen.pokr.common.app.PokerSettings;
import com.elvefen.pokr.common.controller.app.AppController;
import com.elvefen.pokr.common.model.account.Account;
import com.elvefen.pokr.common.model.account.iAccountHandler;
import com.elvefen.pokr.common.view.AbstractViewFactory;
import com.elvefen.pokr.common.view.iView;
import com.elvefen.pokr.common.view.lobby.iDailyChipsBonusView;
import com.elvefen.pokr.common.view.lobby.iInfoMessageView;

import org.evbelor.common.elements.player.Player;

public class AccountController
								implements 	iAccountController,
											iAccountHandler{

	private Account account;
	private AppController appController;
	private iView profileView;
	private iDailyChipsBonusView dailyChipsBonusView;
	private iInfoMessageView infoMessageView;

	/**
	 * Time in milliseconds of the last bonus request; it starts at zero, so the first unforced
	 * check measures the interval from the epoch.
	 */
	private long bonusCheckedAt;
	
	public AccountController(Account account, AppController appController){
		this.account = account;
		this.appController = appController;
		// Registers this controller as the account's callback target before any request can be
		// made, so the handle-methods below receive the results.
		this.account.setHandler(this);
		
		AbstractViewFactory viewFactory = appController.getViewFactory();
		profileView = viewFactory.createProfileView(account, this);
		dailyChipsBonusView = viewFactory.createDailyChipsBonusView(this);
		infoMessageView = viewFactory.createInfoMessageView(this);
	}

	public void execUpdatePlayer(Player player){
		account.updatePlayer(player);
	}
	
	public void execLoadPlayer(boolean runPersistenceReload) {
		if (account == null){
			throw new RuntimeException("Failed to execLoadPlayer due to not existing account");
		}
		account.doLoadPlayer(runPersistenceReload, false);
	}
	
	public void execChangeAvatar(String name){
		account.doChangeAvatar(name, true);
	}

	public void execChangeDisplayName(String newDisplayName) {
		account.doChangeDisplayName(newDisplayName, true);
	}

	public void execCheckDailyChipsBonus(boolean ui) {
		long now = System.currentTimeMillis();
		// checks at most once an hour unless forced
		if (ui || now - bonusCheckedAt > PokerSettings.DAILY_BONUS_CHECK_INTERVAL){
			account.doGetDailyChipsBonus();
			// The timestamp is taken again after the request call instead of reusing now. It is
			// set only when a request was issued, so forced checks also restart the interval.
			bonusCheckedAt = System.currentTimeMillis();
		}
	}
	
	public void onClientLoggedIn() {
		account.doGetInfoMessage();
	}
	
	public void showProfileView(){
		profileView.doShow();
	}
	
	public void showBuyChipsView() {
		appController.showBuyChipsView();
	}
	
	public void onInfoMessageClosed() {
		afterInfoMessage();
	}

//	<iAccountHandler>

	public void handleNetworkActionStart(boolean ui){
		if (ui) appController.showConnectingView();
	}
	public void handleNetworkActionEnd(boolean ui){
		if (ui) appController.closeConnectingView();
	}
	
	public void handleLoadPlayerSucceeded() {
	}
	public void handleLoadPlayerFailed(Exception exception) {
		appController.onError("LoadPlayerFailed", exception);
	}
	
	public void handleAvatarChangeSucceeded() {
	}
	public void handleAvatarChangeFailed(Exception exception) {
		appController.onError("AvatarChangeFailed", exception);
	}
	
	public void handleChangeDisplayNameSucceeded() {
	}
	public void handleChangeDisplayNameFailed(Exception exception) {
		appController.onError("ChangeDisplayNameFailed", exception);
	}
	
	public void handleGetDailyChipsBonusSucceeded(long chipsBonus) {
		// A zero or negative bonus does nothing: no stored time, no view and no reload.
		if (chipsBonus > 0){
			MyPersistence.setLastBonusTime(System.currentTimeMillis());
			dailyChipsBonusView.doShow(chipsBonus);
			// Reloads the player after the bonus is shown, passing false so no persistence reload
			// is requested.
			execLoadPlayer(false);
		}
	}
	public void handleGetDailyChipsBonusFailed(Exception exception) {
		appController.onError("GetDailyChipsBonusFailed", exception);
	}
	
	public void handleGetInfoMessageSucceeded(String message) {
		// A null message skips the view and goes straight to the forced bonus check; otherwise the
		// check waits until the view reports onInfoMessageClosed.
		if (message != null){
			infoMessageView.doShow(message);
		}else{
			afterInfoMessage();
		}
	}
	public void handleGetInfoMessageFailed(Exception exception) {
		appController.onError("GetInfoMessageFailed", exception);
	}

//	</iAccountHandler>

	private void afterInfoMessage() {
		execCheckDailyChipsBonus(true/*ui*/);
	}
	
	public void onConnectionLost() {
		profileView.doClose();
	}
	
}

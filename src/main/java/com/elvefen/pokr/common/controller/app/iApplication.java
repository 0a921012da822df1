/*
 * Platform services the app controller relies on: update and error reporting, exit, app version,
 * like-it dialog state, bot mode, and creating the chips purchase controller for an account id.
 */
package com.elvefen.pokr.common.controller.app;

import com.elvefen.pokr.common.controller.account.iChipsPurchaseController;

public interface iApplication {

	void onUpdateNeeded();
	void onError(String message, boolean fatal);
	void onError(String message, Throwable exception);
	void exit(boolean commitPersistence, boolean forced);
	String getAppVersion();
	void showLikeItDialog();
	boolean wasLikeItDialogShown();
	boolean isBotMode();
	iChipsPurchaseController createChipsPurchaseController(long accountId, AppController appController);
	
}

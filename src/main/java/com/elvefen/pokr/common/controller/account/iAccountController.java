/*
 * Account actions the views may call: loading the player, changing avatar or display name, opening
 * the chips shop and closing the info message.
 */
package com.elvefen.pokr.common.controller.account;

public interface iAccountController {

	void execLoadPlayer(boolean afterChipsPurchase);
	void execChangeAvatar(String newAvatarId);

	void execChangeDisplayName(String newDisplayName);

	// actions called by views
	void showBuyChipsView();
	void onInfoMessageClosed();
	
}

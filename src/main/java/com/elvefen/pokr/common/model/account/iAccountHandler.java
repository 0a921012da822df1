/*
 * Callbacks Account makes from its network tasks: a success or failure call per operation, plus
 * start and end calls around loading and changing the player, carrying whether the call is modal.
 */
package com.elvefen.pokr.common.model.account;

public interface iAccountHandler {

	void handleLoadPlayerFailed(Exception e);
	void handleAvatarChangeFailed(Exception e);
	void handleChangeDisplayNameFailed(Exception e);
	void handleGetInfoMessageFailed(Exception e);
	void handleLoadPlayerSucceeded();
	void handleAvatarChangeSucceeded();
	void handleChangeDisplayNameSucceeded();
	void handleGetDailyChipsBonusFailed(Exception e);
	void handleGetDailyChipsBonusSucceeded(long dailyChipsBonus);
	void handleGetInfoMessageSucceeded(String infoMessage);
	void handleNetworkActionStart(boolean isModalCall);
	void handleNetworkActionEnd(boolean isModalCall);

}

/*
 * Notified by Account after each player update and when the account is destroyed.
 */
package com.elvefen.pokr.common.model.account;

public interface iAccountObserver {

	public void onPlayerUpdated();
	public void onAccountDestroyed();

}

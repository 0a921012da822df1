/*
 * Narrow account view: daily chips bonus request, observer registration and the current player.
 */
package com.elvefen.pokr.common.model.account;

import org.evbelor.common.elements.player.Player;

public interface iAccount {
	void doGetDailyChipsBonus();
	public void addObserver(iAccountObserver accountObserver);
	public void removeObserver(iAccountObserver accountObserver);
	public Player getPlayer();
}

/*
 * Lobby view contract, extending iView, for showing a text message.
 */
package com.elvefen.pokr.common.view.lobby;

import com.elvefen.pokr.common.view.iView;

public interface iInfoMessageView extends
																	iView {
	
	/**
	 * Shows the given message string.
	 */
	void doShow(String message);
	
}

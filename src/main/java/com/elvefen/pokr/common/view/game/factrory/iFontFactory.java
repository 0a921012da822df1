/*
 * Creates the font for each kind of table text; BetPainter reads createBetFont once when its class
 * loads, so that one font serves every bet label.
 */
package com.elvefen.pokr.common.view.game.factrory;

import com.elvefen.pokr.common.view.game.iFont;

public interface iFontFactory {

	public abstract iFont createActionButtonFont();

	public abstract iFont createPlayerLabelBigFont();

	public abstract iFont createPlayerLabelSmallFont();

	public abstract iFont createPlayerStackFont();

	public abstract iFont createPlayerPopupFont();

	public abstract iFont createChatMessageFont();

	public abstract iFont createPlayerNamePopupFont();

	public abstract iFont createStatusMessageFont();

	public abstract iFont createBetFont();

	public abstract iFont createPotFont();
}

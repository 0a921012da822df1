/*
 * Maps each kind of text on the poker screens to a preloaded GL font, with the base size scaled
 * for the display. Every public creator funnels into createFont(bold, size, name), which searches
 * the fonts held by the app settings and wraps the match; no font is loaded here, so each
 * requested combination of face, size and boldness must already exist in the settings.
 */
package com.elvefen.pokr.android.view;

import com.elvefen.common.AppDisplay;
import com.elvefen.common.util.MyLog;
import com.elvefen.common.view.opengl.text.GLFont;
import com.elvefen.pokr.android.app.PokerApp;
import com.elvefen.pokr.common.view.game.factrory.iFontFactory;
import com.elvefen.pokr.common.view.game.iFont;

import java.util.Collection;

public class AndroidFontFactory implements iFontFactory {
	/**
	 * Scans all fonts linearly; if several match on bold, size and name, the last one in iteration
	 * order wins. When none matches it logs and throws a RuntimeException, so an unsupported size
	 * fails when the font is created. A new wrapper is made on each call.
	 */
	protected iFont createFont(boolean bold, int size, String fontName) {
		Collection<GLFont> fonts = PokerApp.getSettings().getAllFonts();
		GLFont f = null;
		for (GLFont font : fonts) {
			if (font.isBold() == bold && font.getSize() == size
					&& font.getFontName().equals(fontName)) {
				f = font;
			}
		}
		if (f == null) {
			MyLog.e("The font is not supported. You should add new font to PokerSettings with params: fontSize= "
					+ size + "isBold = " + bold);
			throw new RuntimeException(
					"The font is not supported. You should add new font to PokerSettings with params: fontSize= "
							+ size + "isBold = " + bold);
		}
		return new GLFontWrapper(f);
	}

	/**
	 * Defaults to the bold flag and the Bold font file.
	 */
	protected iFont createFont(int size) {
		return createFont(true, size, "fonts/MyriadPro-Bold.otf");
	}

	/**
	 * Also passes bold = true, so the Semibold creators need a font entry flagged as bold.
	 */
	private iFont createFont(int size, String fontName) {
		return createFont(true, size, fontName);
	}

	@Override
	public iFont createBetFont() {
		return createFont(AppDisplay.scaleFontSize(14));
	}

	@Override
	public iFont createChatMessageFont() {
		return createFont(AppDisplay.scaleFontSize(16));
	}

	@Override
	public iFont createPlayerLabelBigFont() {
		return createFont(AppDisplay.scaleFontSize(16),
				"fonts/MyriadPro-Semibold.otf");
	}

	@Override
	public iFont createPlayerLabelSmallFont() {
		return createFont(AppDisplay.scaleFontSize(13),
				"fonts/MyriadPro-Semibold.otf");
	}

	@Override
	public iFont createPlayerStackFont() {
		return createFont(AppDisplay.scaleFontSize(14));
	}

	@Override
	public iFont createPotFont() {
		return createFont(AppDisplay.scaleFontSize(14));
	}

	@Override
	public iFont createStatusMessageFont() {
		return createFont(AppDisplay.scaleFontSize(14),
				"fonts/MyriadPro-Semibold.otf");
	}

	@Override
	public iFont createPlayerNamePopupFont() {
		return createFont(AppDisplay.scaleFontSize(20));
	}

	@Override
	public iFont createPlayerPopupFont() {
		return createFont(AppDisplay.scaleFontSize(18),
				"fonts/MyriadPro-Semibold.otf");
	}

	@Override
	public iFont createActionButtonFont() {
		return createFont(AppDisplay.scaleFontSize(18));
	}
}

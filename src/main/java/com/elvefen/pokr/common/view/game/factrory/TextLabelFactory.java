/*
 * Holds the one shared iTextLabelFactory; getInstance returns null until setInstance stores one.
 */
package com.elvefen.pokr.common.view.game.factrory;

public abstract class TextLabelFactory implements iTextLabelFactory {
	
	private static iTextLabelFactory instance;

	public static final iTextLabelFactory getInstance() {
		return instance;
	}

	public static final void setInstance(iTextLabelFactory factory) {
		instance = factory;
	}
}

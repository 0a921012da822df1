/*
 * Holds the one shared iFontFactory; getInstance returns null until setInstance stores one.
 */
package com.elvefen.pokr.common.view.game.factrory;

public abstract class FontFactory implements iFontFactory {

	private static iFontFactory instance;

	public static final iFontFactory getInstance() {
		return instance;
	}

	public static final void setInstance(iFontFactory factory) {
		instance = factory;
	}

}

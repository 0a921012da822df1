/*
 * Holds the one shared iBitmapFactory; getInstance returns null until setInstance is called.
 */
package com.elvefen.pokr.common.view.game.factrory;

public abstract class BitmapFactory implements iBitmapFactory {

	private static iBitmapFactory instance;

	public static final iBitmapFactory getInstance() {
		return instance;
	}

	public static final void setInstance(iBitmapFactory factory) {
		instance = factory;
	}
}

/*
 * Holds the one shared iRoundRectangleFactory; getInstance returns null until setInstance is
 * called, and a later call replaces it.
 */
package com.elvefen.pokr.common.view.game.factrory;

public abstract class RoundRectangleFactory implements iRoundRectangleFactory{
	
	private static iRoundRectangleFactory instance;
	
	public static final iRoundRectangleFactory getInstance() {
		return instance;
	}

	public static final void setInstance(iRoundRectangleFactory factory) {
		instance = factory;
	}
}

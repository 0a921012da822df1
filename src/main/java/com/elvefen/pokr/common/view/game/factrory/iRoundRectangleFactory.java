/*
 * Creates a new iRoundRectangle, which is then sized through its update call.
 */
package com.elvefen.pokr.common.view.game.factrory;

import com.elvefen.pokr.common.view.game.drawable.iRoundRectangle;

public interface iRoundRectangleFactory {

	public abstract iRoundRectangle createRoundRectangle();
}

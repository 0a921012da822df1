/*
 * Creates text labels bounded by a given maximum width and height.
 */
package com.elvefen.pokr.common.view.game.factrory;

import com.elvefen.pokr.common.view.game.drawable.iTextLabel;

public interface iTextLabelFactory {
	
	public iTextLabel createTextLabel(int maxWidth, int maxHeight);
}

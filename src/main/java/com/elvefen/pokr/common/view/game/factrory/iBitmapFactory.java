/*
 * Creates iBitmap objects from an image name or from a URL string.
 */
package com.elvefen.pokr.common.view.game.factrory;

import com.elvefen.pokr.common.view.game.drawable.iBitmap;

public interface iBitmapFactory {

	public abstract iBitmap createBitmap(String imageName);
	
	public abstract iBitmap createBitmapFromUrl(String imageName);

}

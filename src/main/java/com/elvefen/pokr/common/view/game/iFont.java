/*
 * Wraps a platform font and measures advances of characters, strings and substring ranges.
 */
package com.elvefen.pokr.common.view.game;

public interface iFont {

	public Object getNativeFont();

	public int getAdvance(char character);

	public int getAdvance(String string);
	
	public int getAdvance(String string, int startIndex, int endIndex);
}

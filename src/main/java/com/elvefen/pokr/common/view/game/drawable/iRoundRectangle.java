/*
 * A rounded rectangle whose width, height and corner radius are set by update, then drawn as an
 * outline or filled around a center point.
 */
package com.elvefen.pokr.common.view.game.drawable;

public interface iRoundRectangle extends iResourceConsumer{
	
	public void update(int width, int height, int radius);
	
	public void drawStroke(Object canvas, int centerX, int centerY, int thickness, int color, int opacity, float visiblePart);
	
	public void drawFill(Object canvas, int centerX, int centerY, int alpha, int color);
}

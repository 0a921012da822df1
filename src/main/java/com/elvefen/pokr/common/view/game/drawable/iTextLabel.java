package com.elvefen.pokr.common.view.game.drawable;

import com.elvefen.pokr.common.view.game.iFont;

/**
 * Displays text on the canvas using certain font.
 */
public interface iTextLabel extends iResourceConsumer {

    /**
     * Only the content and style change; the size limits come from the factory.
     */
    public void update(String text, iFont font, int color);

    public void draw(Object canvas, int centerX, int centerY, int alpha);

    public int getWidth();

    public int getHeight();
}

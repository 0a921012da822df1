/*
 * Paints itself onto a platform canvas object and reacts to visibility changes.
 */
package com.elvefen.pokr.common.view.game.drawable;

public interface iDrawable extends iResourceConsumer {

    public void draw(Object canvas);
        
    public void onVisibilityChange(boolean visible);
}

/*
 * Empty marker interface for a drawing canvas; it declares no methods.
 */
package com.elvefen.pokr.common.view.game.drawable;

public interface iDrawingCanvas {

}

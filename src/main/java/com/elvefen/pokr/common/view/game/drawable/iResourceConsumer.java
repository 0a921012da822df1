package com.elvefen.pokr.common.view.game.drawable;

/**
 * Any object that consumes any resources like thread, bitmap, file, etc. should
 * implement this interface.
 * <p>
 * Before dieing such object should call releaseResources to free its resources. 
 */
public interface iResourceConsumer {
	
	/**
	 * BetPainter releases only its label here and leaves the bitmaps shared between instances
	 * untouched.
	 */
	public void releaseResources();
}

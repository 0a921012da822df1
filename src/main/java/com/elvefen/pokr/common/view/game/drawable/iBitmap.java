package com.elvefen.pokr.common.view.game.drawable;

/**
 * Drawable for the bitmap.
 */
public interface iBitmap extends iResourceConsumer {
	
	/**
	 * Draws the bitmap centred on the given point.
	 */
	public abstract void draw(Object nativeCanvas, int centerX, int centerY);

	/**
	 * 
	 * @param nativeCanvas Object of the proper class of the jar
	 * @param x
	 * @param y
	 * @param alpha
	 * @param scaleX
	 *            1.0 means normal size, 2.0 means 2 times bigger by X, 0.5
	 *            means 2 times smaller by X, etc.
	 * @param scaleY
	 *            1.0 means normal size, 2.0 means 2 times bigger by Y, 0.5
	 *            means 2 times smaller by Y, etc.
	 * @param angle
	 *            in degrees
	 */
	public abstract void draw(Object nativeCanvas, int x, int y, int alpha,
			float scaleX, float scaleY, float angle);
	
	/**
	 * @param nativeCanvas Object of the proper class of the jar
	 * @param x
	 * @param y
	 * @param alpha between 0 and 255
	 * @param scaleX
	 *            1.0 means normal size, 2.0 means 2 times bigger by X, 0.5
	 *            means 2 times smaller by X, etc.
	 * @param scaleY
	 *            1.0 means normal size, 2.0 means 2 times bigger by Y, 0.5
	 *            means 2 times smaller by Y, etc.
	 * @param angle
	 *            in degrees
	 * @param distortion
	 */
	public abstract void draw(Object nativeCanvas, int x, int y, int alpha,
			float scaleX, float scaleY, float angle, float[] distortion);

	public abstract int getWidth();

	public abstract int getHeight();

	/**
	 * Creates new iBitmap with same bitmap as this and new proportions
	 * 
	 * @param scale
	 *            1.0f for normal size, 2.0f to make 2 times bigger, 0.5f for 2
	 *            times smaller
	 */
	public abstract iBitmap resize(float scale);

	/**
	 * @return platform dependent object this iBitmap wrapps around
	 */
	public abstract Object getNativeBitmap();

}

package com.elvefen.common.util.math;

/**
 * Arithmetic helpers that CLDC's Math lacks. clamp takes its arguments as (min, value, max).
 */
public final class MathUtils {

	private MathUtils() {
	}

	public static int clamp(int min, int value, int max) {
		return value < min ? min : (value > max ? max : value);
	}

	public static long clamp(long min, long value, long max) {
		return value < min ? min : (value > max ? max : value);
	}

	public static float clamp(float min, float value, float max) {
		return value < min ? min : (value > max ? max : value);
	}

	/**
	 * Rounds half up, as java.lang.Math.round does.
	 */
	public static int round(float value) {
		return (int) Math.floor(value + 0.5f);
	}

	/**
	 * Rounds half up, as java.lang.Math.round does.
	 */
	public static long round(double value) {
		return (long) Math.floor(value + 0.5d);
	}

	/**
	 * -1, 0 or 1.
	 */
	public static float sign(float value) {
		return value > 0 ? 1 : (value < 0 ? -1 : 0);
	}

	/**
	 * Blends two arrays of the same length into out: out[i] = a[i] * (1 - k) + b[i] * k, so k = 0
	 * gives a and k = 1 gives b.
	 */
	public static void getMatrixAverage(float[] out, float[] a, float[] b, float k) {
		for (int i = 0; i < out.length; i++) {
			out[i] = a[i] * (1 - k) + b[i] * k;
		}
	}
}

package com.elvefen.pokr;

public final class BuildConfig {
	public static final boolean DEBUG = false;
}

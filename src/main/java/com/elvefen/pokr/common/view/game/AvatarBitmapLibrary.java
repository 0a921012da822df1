package com.elvefen.pokr.common.view.game;

import com.elvefen.pokr.common.view.game.drawable.iBitmap;
import com.elvefen.pokr.common.view.game.factrory.BitmapFactory;

import java.util.Hashtable;

/**
 * Manages a cache of avatar images and their small-sized versions, keyed by
 * url.
 */

public class AvatarBitmapLibrary {

	/**
	 * Default avatar file is "0.png" under the standard prefix, giving DEFAULT_AVATAR_URL.
	 */
	public static final int DEFAULT_AVATAR_ID = 0;
	public static final String STANDARD_AVATAR_URL_PREFIX = "http://poker.example/avatar/";
	public static final String DEFAULT_AVATAR_URL = STANDARD_AVATAR_URL_PREFIX
			+ DEFAULT_AVATAR_ID + ".png";
	public static final int FREE_AVATARS_COUNT = 20;
	public static final int STANDARD_AVATARS_COUNT = 51;
	/**
	 * Scale passed to resize() when building small avatars from full-size ones.
	 */
	private static final float SMALL_AVATAR_RESIZE_COEF = .42f;

	private static final Hashtable avatarsCache;
	private static final Hashtable smallAvatarsCache;
	static {
		// Both caches start sized for the 51 standard avatars.
		avatarsCache = new Hashtable(STANDARD_AVATARS_COUNT);
		smallAvatarsCache = new Hashtable(STANDARD_AVATARS_COUNT);
	}

	/**
	 * Returns the cached or freshly loaded avatar; null or empty urls, and failed loads, get the
	 * default avatar instead.
	 */
	public static iBitmap getAvatar(String imageUrl) {
		iBitmap image;
		fastBlock: {
			if (imageUrl != null && imageUrl.length() >= 1) {
				Object cached = avatarsCache.get(imageUrl);
				if (cached != null) {
					image = (iBitmap) cached;
				} else {
					image = BitmapFactory.getInstance().createBitmapFromUrl(
							imageUrl);
					// The url is compared by reference, so only the DEFAULT_AVATAR_URL constant
					// passed by the fallback calls skips the fallback: a default avatar that
					// fails to load gives null. A default image with no native bitmap is cached
					// as is.
					if (image == null
							|| image.getNativeBitmap() == null
							&& imageUrl != DEFAULT_AVATAR_URL) {
						// The fallback is not cached under the failed url, so the next call tries
						// to load it again.
						image = imageUrl == DEFAULT_AVATAR_URL ? null : getAvatar(DEFAULT_AVATAR_URL);
						break fastBlock;
					}
					avatarsCache.put(imageUrl, image);
				}
			} else {
				image = getAvatar(DEFAULT_AVATAR_URL);
			}
		}
		return image;
	}

	/**
	 * Gets the small-sized version of the avatar
	 */
	public static iBitmap getSmallAvatar(String imageUrl) {
		iBitmap image;
		fastBlock: {
			if (imageUrl != null && imageUrl.length() >= 1) {
				Object cached = smallAvatarsCache.get(imageUrl);
				if (cached != null) {
					image = (iBitmap) cached;
				} else {
					// Small avatars are derived from getAvatar(), so the full-size image is cached
					// as well.
					iBitmap orig = getAvatar(imageUrl);
					if (orig == null
							|| orig.getNativeBitmap() == null
							&& imageUrl != DEFAULT_AVATAR_URL) {
						image = imageUrl == DEFAULT_AVATAR_URL ? null : getSmallAvatar(DEFAULT_AVATAR_URL);
						break fastBlock;
					}
					image = orig.resize(SMALL_AVATAR_RESIZE_COEF);
					smallAvatarsCache.put(imageUrl, image);
				}
			} else {
				image = getSmallAvatar(DEFAULT_AVATAR_URL);
			}
		}
		return image;
	}

	/**
	 * Removes the cached images of the given url
	 */
	public static void remove(String imageUrl) {
		// Clears both caches so the next request reloads and resizes the image.
		avatarsCache.remove(imageUrl);
		smallAvatarsCache.remove(imageUrl);
	}
}

package com.elvefen.pokr.common.view.game;

import static org.junit.Assert.assertNull;

import com.elvefen.pokr.common.view.game.drawable.iBitmap;
import com.elvefen.pokr.common.view.game.factrory.BitmapFactory;
import com.elvefen.pokr.common.view.game.factrory.iBitmapFactory;

import org.junit.Test;

public class AvatarBitmapLibraryTest {

	/** An avatar that fails to load falls back to the default one; when that fails too, there is none. */
	@Test
	public void failedLoadOfTheDefaultAvatarGivesNone() {
		iBitmapFactory factory = BitmapFactory.getInstance();
		BitmapFactory.setInstance(new iBitmapFactory() {
			public iBitmap createBitmap(String imageName) {
				return null;
			}

			public iBitmap createBitmapFromUrl(String imageName) {
				return null;
			}
		});
		try {
			assertNull(AvatarBitmapLibrary.getAvatar("http://avatars.example/avatar/7.png"));
			assertNull(AvatarBitmapLibrary.getSmallAvatar("http://avatars.example/avatar/7.png"));
		} finally {
			BitmapFactory.setInstance(factory);
		}
	}
}

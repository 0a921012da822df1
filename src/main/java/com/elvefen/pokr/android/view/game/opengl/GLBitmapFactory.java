package com.elvefen.pokr.android.view.game.opengl;

import com.elvefen.common.AppDisplay;
import com.elvefen.common.view.opengl.Texture;
import com.elvefen.pokr.android.app.MyTextureManager;
import com.elvefen.pokr.common.view.game.drawable.iBitmap;
import com.elvefen.pokr.common.view.game.factrory.iBitmapFactory;

/**
 * Bitmaps for the GL table: the named images of MyTextureManager, and avatars through
 * AvatarManager. Sizes are those of the images in the design space, scaled to the display.
 */
public class GLBitmapFactory implements iBitmapFactory {

    public iBitmap createBitmap(String imageName) {
        Texture texture = MyTextureManager.getInstance().getTexture(imageName);
        return new GLBitmap(texture, AppDisplay.scaleByY(texture.getWidth()), AppDisplay.scaleByY(texture.getHeight()));
    }

    /**
     * The standard avatar the URL names, or null when there is no image for it. Its texture is
     * looked up on every draw, as AvatarManager may have released it.
     */
    public iBitmap createBitmapFromUrl(final String url) {
        Texture texture = AvatarManager.getInstance().getTexture(url);
        if (texture == null) {
            return null;
        }
        return new GLBitmap(null, AppDisplay.scaleByY(texture.getWidth()), AppDisplay.scaleByY(texture.getHeight())) {
            @Override
            protected Texture getTexture() {
                return AvatarManager.getInstance().getTexture(url);
            }
        };
    }
}

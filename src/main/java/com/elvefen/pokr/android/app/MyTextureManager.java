/*
 * Caches textures and sprites by image name, filling each map on first request and never emptying
 * it. getSprite goes through getTexture, so a sprite and getTexture of the same name share one
 * Texture. The single instance is created on the first getInstance call.
 */
package com.elvefen.pokr.android.app;

import com.elvefen.common.AppDisplay;
import com.elvefen.common.view.opengl.Sprite;
import com.elvefen.common.view.opengl.Texture;

import java.util.HashMap;

/**
 * The images of the game table, by name: assets/images/&lt;name&gt;.png, drawn in the 480x320
 * design space scaled to the display. Each image is loaded once.
 */
public class MyTextureManager {

    private static final String IMAGES_FOLDER = "images/";
    private static final String IMAGE_EXTENSION = ".png";

    private static MyTextureManager instance;

    private final HashMap<String, Texture> textures = new HashMap<String, Texture>();
    private final HashMap<String, Sprite> sprites = new HashMap<String, Sprite>();

    public static synchronized MyTextureManager getInstance() {
        if (instance == null) {
            instance = new MyTextureManager();
        }
        return instance;
    }

    public synchronized Texture getTexture(String name) {
        Texture texture = textures.get(name);
        if (texture == null) {
            texture = Texture.fromAsset(IMAGES_FOLDER + name + IMAGE_EXTENSION);
            textures.put(name, texture);
        }
        return texture;
    }

    public synchronized Sprite getSprite(String name) {
        Sprite sprite = sprites.get(name);
        if (sprite == null) {
            // getSprite already holds this instance's lock, and getTexture takes it again without
            // blocking because Java locks are reentrant.
            Texture texture = getTexture(name);
            // Width and height both go through scaleByY rather than one function per axis.
            sprite = new Sprite(texture, AppDisplay.scaleByY(texture.getWidth()), AppDisplay.scaleByY(texture.getHeight()));
            sprites.put(name, sprite);
        }
        return sprite;
    }
}

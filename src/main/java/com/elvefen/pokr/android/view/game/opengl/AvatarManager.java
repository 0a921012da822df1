package com.elvefen.pokr.android.view.game.opengl;

import com.elvefen.common.view.opengl.Texture;
import com.elvefen.pokr.android.view.AvatarLibraryAndroid;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;

import javax.microedition.khronos.opengles.GL10;

/**
 * The avatar textures of the table, by avatar URL. A texture is made when an avatar is first
 * asked for and uploaded when first drawn. Released textures are freed on the GL thread with the
 * next frame; an avatar asked for again afterwards is loaded again.
 */
public class AvatarManager {

    private static final AvatarManager instance = new AvatarManager();

    private final HashMap<String, Texture> textures = new HashMap<String, Texture>();
    private final ArrayList<Texture> released = new ArrayList<Texture>();

    public static AvatarManager getInstance() {
        return instance;
    }

    /**
     * The texture of the standard avatar the URL names, or null when there is no image for it.
     */
    public synchronized Texture getTexture(String url) {
        Texture texture = textures.get(url);
        if (texture == null) {
            texture = Texture.fromResource(AvatarLibraryAndroid.getStandardAvatarId(url));
            if (texture != null) {
                textures.put(url, texture);
            }
        }
        return texture;
    }

    public synchronized void release(String url) {
        Texture texture = textures.remove(url);
        if (texture != null) {
            released.add(texture);
        }
    }

    /**
     * Releases every avatar but the given ones.
     */
    public synchronized void releaseAll(ArrayList<String> urlsToKeep) {
        Iterator<String> urls = textures.keySet().iterator();
        while (urls.hasNext()) {
            String url = urls.next();
            if (!urlsToKeep.contains(url)) {
                released.add(textures.get(url));
                urls.remove();
            }
        }
    }

    public synchronized void releaseAll() {
        released.addAll(textures.values());
        textures.clear();
    }

    /**
     * Frees the released textures; called on the GL thread every frame.
     */
    public synchronized void updateData(GL10 gl) {
        for (Texture texture : released) {
            texture.release(gl);
        }
        released.clear();
    }

    /**
     * The textures of the previous GL context went with it.
     */
    public synchronized void onSurfaceCreated(GL10 gl) {
        released.clear();
    }
}

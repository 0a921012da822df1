package com.elvefen.pokr.android;

import android.graphics.Typeface;

import com.elvefen.common.Shared;
import com.elvefen.common.view.opengl.text.GLFont;

import java.util.HashMap;

/**
 * The GL fonts of the app, made from font files in the assets and shared by all who ask for the
 * same file, size and weight.
 */
public final class Fonts {

    private static final HashMap<String, GLFont> fonts = new HashMap<String, GLFont>();

    private Fonts() {
    }

    /**
     * @param path the font file in the assets, e.g. "fonts/MyriadPro-Bold.otf"
     * @param size the pixel size
     */
    public static synchronized GLFont getOpenGLFont(String path, int size, boolean bold) {
        String key = path + ':' + size + ':' + bold;
        GLFont font = fonts.get(key);
        if (font == null) {
            font = new GLFont(path, Typeface.createFromAsset(Shared.context().getAssets(), path), size, bold);
            fonts.put(key, font);
        }
        return font;
    }
}

/*
 * Adapts a GLFont to the common iFont interface so shared view code can measure text, and exposes
 * the wrapped font through getNativeFont.
 */
package com.elvefen.pokr.android.view;

import com.elvefen.common.view.opengl.text.GLFont;
import com.elvefen.pokr.common.view.game.iFont;

public class GLFontWrapper implements iFont {

    private final GLFont font;

    public GLFontWrapper(GLFont font) {
        this.font = font;
    }

    @Override
    public Object getNativeFont() {
        return font;
    }

    @Override
    public int getAdvance(char c) {
        // Each width is cast to int, dropping any fractional part the GLFont reports.
        return (int) font.getAdvance(c);
    }

    @Override
    public int getAdvance(String string) {
        return (int) font.getAdvance(string);
    }

    @Override
    public int getAdvance(String string, int offset, int length) {
        return (int) font.getAdvance(string, offset, length);
    }



}

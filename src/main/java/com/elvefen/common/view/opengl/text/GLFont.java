package com.elvefen.common.view.opengl.text;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Typeface;

import com.elvefen.common.view.opengl.Texture;
import com.elvefen.common.view.opengl.renderer.Ortho2DRenderer;

import javax.microedition.khronos.opengles.GL10;

/**
 * A font for GL: the printable ASCII glyphs of a typeface at one pixel size, drawn into a texture
 * on first use in a GL context. Other characters are drawn and measured as '?'. Text is drawn
 * with the GL of the thread that renders (see Ortho2DRenderer.getCurrentGL).
 */
public class GLFont {

    private static final char FIRST_CHAR = ' ';
    private static final char LAST_CHAR = '~';
    private static final char MISSING_CHAR = '?';
    private static final int COLUMNS = 16;
    /**
     * Empty pixels around every glyph cell, so that neighbours do not bleed in when filtered.
     */
    private static final int PADDING = 2;

    private final String fontName;
    private final int size;
    private final boolean bold;
    private final Paint paint;
    private final float[] advances = new float[LAST_CHAR - FIRST_CHAR + 1];
    private final float ascent;
    private final float descent;
    private final int cellWidth;
    private final int cellHeight;
    private final Texture atlas;
    private final float[] corners = new float[8];

    /**
     * @param fontName the name the font is known by, e.g. its asset path
     * @param size the pixel size
     */
    public GLFont(String fontName, Typeface typeface, int size, boolean bold) {
        this.fontName = fontName;
        this.size = size;
        this.bold = bold;
        paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setTypeface(Typeface.create(typeface, bold ? Typeface.BOLD : Typeface.NORMAL));
        paint.setTextSize(size);
        paint.setColor(Color.WHITE);
        Paint.FontMetrics metrics = paint.getFontMetrics();
        ascent = -metrics.ascent;
        descent = metrics.descent;
        float widest = 0;
        char[] one = new char[1];
        for (char c = FIRST_CHAR; c <= LAST_CHAR; c++) {
            one[0] = c;
            advances[c - FIRST_CHAR] = paint.measureText(one, 0, 1);
            widest = Math.max(widest, advances[c - FIRST_CHAR]);
        }
        cellWidth = (int) Math.ceil(widest) + PADDING * 2;
        cellHeight = (int) Math.ceil(ascent + descent) + PADDING * 2;
        int rows = (advances.length + COLUMNS - 1) / COLUMNS;
        atlas = new Texture(cellWidth * COLUMNS, cellHeight * rows) {
            @Override
            protected Bitmap createBitmap() {
                return drawGlyphs(getWidth(), getHeight());
            }
        };
    }

    private Bitmap drawGlyphs(int width, int height) {
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        char[] one = new char[1];
        for (char c = FIRST_CHAR; c <= LAST_CHAR; c++) {
            int index = c - FIRST_CHAR;
            one[0] = c;
            canvas.drawText(one, 0, 1, (index % COLUMNS) * cellWidth + PADDING,
                    (index / COLUMNS) * cellHeight + PADDING + ascent, paint);
        }
        return bitmap;
    }

    private int indexOf(char c) {
        return (c < FIRST_CHAR || c > LAST_CHAR ? MISSING_CHAR : c) - FIRST_CHAR;
    }

    public float getAdvance(char c) {
        return advances[indexOf(c)];
    }

    public float getAdvance(String text) {
        return getAdvance(text, 0, text.length());
    }

    public float getAdvance(String text, int offset, int length) {
        float advance = 0;
        for (int i = offset; i < offset + length; i++) {
            advance += getAdvance(text.charAt(i));
        }
        return advance;
    }

    /**
     * The height of a line: ascent and descent.
     */
    public float getHeight() {
        return ascent + descent;
    }

    /**
     * How far the glyphs reach below the baseline.
     */
    public float getDescent() {
        return descent;
    }

    public boolean isBold() {
        return bold;
    }

    public int getSize() {
        return size;
    }

    public String getFontName() {
        return fontName;
    }

    /**
     * Draws the text in white, centred on (centerX, centerY), y pointing up.
     */
    public void drawAround(String text, float centerX, float centerY) {
        drawAround(text, centerX, centerY, 0xFFFFFF, 255);
    }

    /**
     * Draws the text centred on (centerX, centerY), y pointing up: its advance centred
     * horizontally, its line (ascent and descent) vertically.
     *
     * @param rgb the colour as 0xRRGGBB
     * @param opacity 0..255
     */
    public void drawAround(String text, float centerX, float centerY, int rgb, int opacity) {
        GL10 gl = Ortho2DRenderer.getCurrentGL();
        if (gl == null || !atlas.bind(gl)) {
            return;
        }
        float alpha = opacity / 255f;
        gl.glColor4f(((rgb >> 16) & 0xFF) / 255f * alpha, ((rgb >> 8) & 0xFF) / 255f * alpha,
                (rgb & 0xFF) / 255f * alpha, alpha);
        float penX = centerX - getAdvance(text) / 2;
        float baseline = centerY - getHeight() / 2 + descent;
        // Cells are drawn from their top-left, which lies PADDING left of the pen and
        // PADDING + ascent above the baseline.
        float top = baseline + ascent + PADDING;
        float bottom = top - cellHeight;
        for (int i = 0; i < text.length(); i++) {
            int index = indexOf(text.charAt(i));
            float left = penX - PADDING;
            float right = left + cellWidth;
            corners[0] = left;
            corners[1] = top;
            corners[2] = right;
            corners[3] = top;
            corners[4] = right;
            corners[5] = bottom;
            corners[6] = left;
            corners[7] = bottom;
            int cellX = (index % COLUMNS) * cellWidth;
            int cellY = (index / COLUMNS) * cellHeight;
            atlas.draw(gl, corners, cellX, cellY, cellX + cellWidth, cellY + cellHeight);
            penX += advances[index];
        }
    }
}

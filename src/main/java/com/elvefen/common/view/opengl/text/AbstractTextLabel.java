package com.elvefen.common.view.opengl.text;

import java.util.ArrayList;

/**
 * A text in a box of a fixed size: the lines of the text (split at '\n'), each cut to the box
 * width, centred in the box. Subclasses draw the lines.
 */
public abstract class AbstractTextLabel {

    public static final int ALIGN_CENTER = 1;

    private final int width;
    private final int height;
    private String text;
    private GLFont font;
    private String[] lines = new String[0];

    /**
     * @param horizontalAlignment ALIGN_CENTER, the one alignment drawn
     * @param verticalAlignment ALIGN_CENTER, the one alignment drawn
     */
    public AbstractTextLabel(int width, int height, int horizontalAlignment, int verticalAlignment) {
        this.width = width;
        this.height = height;
    }

    /**
     * Draws one line; (x, y) is the left end of its baseline, y pointing up.
     */
    protected abstract void drawLine(String croppedLine, int x, int y);

    public void update(String text, GLFont font) {
        this.text = text;
        this.font = font;
        lines = text == null || font == null ? new String[0] : cropLines(text, font);
    }

    private String[] cropLines(String text, GLFont font) {
        ArrayList<String> result = new ArrayList<String>();
        int start = 0;
        while (start <= text.length()) {
            int end = text.indexOf('\n', start);
            if (end < 0) {
                end = text.length();
            }
            int length = end - start;
            while (length > 0 && font.getAdvance(text, start, length) > width) {
                length--;
            }
            result.add(text.substring(start, start + length));
            start = end + 1;
        }
        return result.toArray(new String[result.size()]);
    }

    /**
     * Draws the lines in the box whose lower-left corner is (left, bottom), y pointing up.
     */
    public void drawText(int left, int bottom) {
        if (font == null) {
            return;
        }
        float lineHeight = font.getHeight();
        float blockHeight = lines.length * lineHeight;
        float blockBottom = bottom + (height - blockHeight) / 2;
        for (int i = 0; i < lines.length; i++) {
            float advance = font.getAdvance(lines[i]);
            float x = left + (width - advance) / 2;
            float baseline = blockBottom + (lines.length - 1 - i) * lineHeight + font.getDescent();
            drawLine(lines[i], Math.round(x), Math.round(baseline));
        }
    }

    public GLFont getFont() {
        return font;
    }

    public String getText() {
        return text;
    }

    public int getWidth() {
        return width;
    }

    public int getHeight() {
        return height;
    }

    public int getHalfWidth() {
        return width / 2;
    }

    public int getHalfHeight() {
        return height / 2;
    }
}

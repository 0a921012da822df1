/*
 * Shows a chat message as a text bubble for five seconds. show wraps the text into at most three
 * lines that fit the bubble's inner width, measured by font advance, and records the time. draw
 * paints the background and the label at the point set by setPosition, but only while that time is
 * recent and the text is non-empty. reset hides the bubble at once.
 */
package com.elvefen.pokr.common.view.game.painter;

import com.elvefen.common.AppDisplay;
import com.elvefen.pokr.common.util.PlatformUtils;
import com.elvefen.pokr.common.view.game.GameView;
import com.elvefen.pokr.common.view.game.drawable.iBitmap;
import com.elvefen.pokr.common.view.game.drawable.iTextLabel;
import com.elvefen.pokr.common.view.game.factrory.BitmapFactory;
import com.elvefen.pokr.common.view.game.factrory.FontFactory;
import com.elvefen.pokr.common.view.game.factrory.TextLabelFactory;
import com.elvefen.pokr.common.view.game.iFont;

public class ChatMessagePainter {
    public static final int TEXT_OPACITY = 0xFF;
    private static final int TEXT_COLOR = 0x0;
    private static final iBitmap BACKGROUND = BitmapFactory.getInstance().createBitmap("chat_message_bg");
    private static final int HORIZONTAL_MARGIN =  AppDisplay.scaleByY(4);
    private static final int VERTICAL_MARGIN = AppDisplay.scaleByY(14);
    /**
     * The text area is the background size minus a margin on each side, and the label is created
     * with these bounds.
     */
    private static final int MAX_TEXT_WIDTH = BACKGROUND.getWidth() - HORIZONTAL_MARGIN * 2;
    private static final int MAX_TEXT_HEIGHT = BACKGROUND.getHeight() - VERTICAL_MARGIN * 2;
    private static final iFont CHAT_MESSAGE_FONT = FontFactory.getInstance().createChatMessageFont();
    public static final String CUT_POSTFIX = "...";
    /**
     * Pixel width of the ellipsis, held back from the third line when the message has to be cut.
     */
    public static final int CUT_POSTFIX_ADVANCE = CHAT_MESSAGE_FONT.getAdvance(CUT_POSTFIX);
    public static final int MAX_LINES_COUNT = 3;
    public static final int VERTICAL_OFFSET = AppDisplay.scaleByY(-5);
    private static final long DISPLAY_TIME = 5000;

    private int centerX;
    private int centerY;

    /**
     * Sample texts that draw shows when vacant-seat drawing is on: a short one, a long one and one
     * of spaces only.
     */
    private static final String[] TEST_MESSAGES = new String[]{"Hello!",
            "This message is too long, so it will be cut before draw",
            ";)",
            "                    "};
    private long shownAt;
    private final iTextLabel label;
    private StringBuffer message = new StringBuffer();

    public ChatMessagePainter() {
        label = TextLabelFactory.getInstance().createTextLabel(MAX_TEXT_WIDTH, MAX_TEXT_HEIGHT);
    }

    public void setPosition(int positionX, int positionY) {
        centerX = positionX;
        centerY = VERTICAL_OFFSET + positionY;
    }

    public void reset() {
        // Zero makes the elapsed time in isVisible far exceed DISPLAY_TIME, so the bubble stays
        // hidden until the next show.
        shownAt = 0;
    }

    public void show(String message) {
        // Null is ignored, which leaves the current message and timer untouched.
        if (message != null) {
            updateMessage(message);
            shownAt = System.currentTimeMillis();
        }
    }

    /**
     * Each pass takes the longest run from the current offset that fits MAX_TEXT_WIDTH, and
     * newlines join the runs. If text is left over after the third run, that line is measured
     * again against the width minus the ellipsis before the ellipsis is appended. Empty input
     * gives an empty message, which isVisible treats as hidden.
     */
    private void updateMessage(String newMessage) {
        message.setLength(0);
        int appendedLength = 0;
        for (int i = 0; i < MAX_LINES_COUNT; i++) {
            if (appendedLength >= newMessage.length()) {
                // all message is appended
                break;
            }

            int startIndex = appendedLength;
            String nextLine = extractLine(newMessage, startIndex, MAX_TEXT_WIDTH);
            appendedLength += nextLine.length();

            if (appendedLength == newMessage.length()) {
                // it is last line
                message.append(nextLine);
            } else if (i == MAX_LINES_COUNT - 1) {
                // it is last possible line and message length is more than we can show, so cut it
                // we should recalculate line length, because we need to reserve postfix width in max line width
                nextLine = extractLine(newMessage, startIndex, MAX_TEXT_WIDTH - CUT_POSTFIX_ADVANCE);
                message.append(nextLine);
                message.append(CUT_POSTFIX);
            } else {
                // we still can show the message
                message.append(nextLine);
                 message.append('\n');
            }
        }
        label.update(message.toString(), CHAT_MESSAGE_FONT, TEXT_COLOR);
    }


    /**
     * Grows the line one character at a time while the substring still fits availableAdvance. If
     * the first character is already too wide, it returns an empty string. Example: at 10 per
     * character with 35 available, three characters fit and a fourth would need 40.
     */
    private String extractLine(String newMessage, int startIndex, int availableAdvance) {
        int length = 0;
        while (startIndex + length + 1 <= newMessage.length() && CHAT_MESSAGE_FONT.getAdvance(newMessage, startIndex, length + 1) <= availableAdvance) {
            length++;
        }
        return newMessage.substring(startIndex, startIndex + length);
    }

    public void draw(Object canvas) {
        // With vacant-seat drawing on, a hidden bubble gets a random sample message, so the bubble
        // is always painted.
        if (!isVisible()) {
            if (!GameView.drawVacantSeats) {
                return;
            }
            int randomTestMessageId = PlatformUtils.getInstance().getRandomInt(TEST_MESSAGES.length);
            show(TEST_MESSAGES[randomTestMessageId]);
        }

        BACKGROUND.draw(canvas, centerX, centerY);
        label.draw(canvas, centerX, centerY, TEXT_OPACITY);
    }

    private boolean isVisible() {
        return System.currentTimeMillis() - shownAt < DISPLAY_TIME &&
                message.length() > 0;
    }
}

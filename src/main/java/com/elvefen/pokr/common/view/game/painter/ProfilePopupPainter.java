/*
 * Draws a player profile popup with a background, avatar, display name, rank and chip count, but
 * only while the game view reports the popup as shown. setPlayer must be called before the first
 * visible draw: it loads the avatar and writes the text into every label, while draw reads player
 * and avatarBitmap directly. Label x positions are recomputed on every draw from the font's
 * advance of the same text. setPosition moves the whole popup by changing the centre point that
 * all offsets are added to.
 */
package com.elvefen.pokr.common.view.game.painter;

import com.elvefen.common.AppDisplay;
import com.elvefen.pokr.common.util.MoneyFormatter;
import com.elvefen.pokr.common.view.game.AvatarBitmapLibrary;
import com.elvefen.pokr.common.view.game.GameView;
import com.elvefen.pokr.common.view.game.drawable.iBitmap;
import com.elvefen.pokr.common.view.game.drawable.iTextLabel;
import com.elvefen.pokr.common.view.game.factrory.BitmapFactory;
import com.elvefen.pokr.common.view.game.factrory.FontFactory;
import com.elvefen.pokr.common.view.game.factrory.TextLabelFactory;
import com.elvefen.pokr.common.view.game.iFont;

import org.evbelor.common.elements.player.SeatedPlayer;

public class ProfilePopupPainter {
    private static final int AVATAR_OFFSET_Y = 0;
    private static final int OPACITY = 255;
    // Opaque white
    private static final int TEXT_COLOR = 0xFFFFFFFF;

    private static final iBitmap BACKGROUND = BitmapFactory.getInstance()
            .createBitmap("profile_popup_bg");
    private static final iFont NAME_TEXT_FONT = FontFactory.getInstance().createPlayerNamePopupFont();
    private static final iFont TEXT_FONT = FontFactory.getInstance().createPlayerPopupFont();

    private static final int NAME_LABEL_WIDTH = AppDisplay.scaleByY(140);
    private static final int NAME_LABEL_HEIGHT = AppDisplay.scaleByY(100);
    private static final int CHIPS_LABEL_WIDTH = AppDisplay.scaleByY(100);
    private static final int CHIPS_LABEL_HEIGHT = AppDisplay.scaleByY(100);
    private static final int RANK_WIDTH = AppDisplay.scaleByY(100);
    private static final int RANK_HEIGHT = AppDisplay.scaleByY(100);

    /**
     * The default centre is the middle of the display, measured once when the class is loaded.
     * setPosition replaces it for each instance.
     */
    private static final int CENTER_X = AppDisplay.getDisplayWidth() / 2;
    private static final int CENTER_Y = AppDisplay.getDisplayHeight() / 2;

    private static final int AVATAR_OFFSET_X = AppDisplay.scaleByY(-100);
    private static final int TEXT_LABEL_OFFSET_X = AppDisplay.scaleByY(-45);
    private static final int NAME_OFFSET_Y = AppDisplay.scaleByY(30);
    private static final int RANK_LABEL_TEXT_OFFSET_Y = AppDisplay.scaleByY(-5);
    private static final int USER_RANK_TEXT_OFFSET_X = AppDisplay.scaleByY(65);
    private static final int USER_RANK_TEXT_OFFSET_Y = AppDisplay.scaleByY(-5);
    private static final int CHIPS_TEXT_OFFSET_Y = AppDisplay.scaleByY(-27);
    private static final int CHIPS_NUMBER_OFFSET_X = AppDisplay.scaleByY(65);
    private static final int CHIPS_NUMBER_OFFSET_Y = AppDisplay.scaleByY(-27);

    private iBitmap avatarBitmap;
    private SeatedPlayer player;
    /**
     * Each label is created once per popup and reused. Its text changes only in setPlayer, not on
     * every draw.
     */
    private iTextLabel nameLabel = TextLabelFactory.getInstance()
            .createTextLabel(NAME_LABEL_WIDTH, NAME_LABEL_HEIGHT);
    private MoneyTextLabel chipsCountNumber = new MoneyTextLabel(CHIPS_LABEL_WIDTH, CHIPS_LABEL_HEIGHT);
    private iTextLabel chipsCountText = TextLabelFactory.getInstance()
            .createTextLabel(CHIPS_LABEL_WIDTH, CHIPS_LABEL_HEIGHT);
    private iTextLabel rankLabelText = TextLabelFactory.getInstance()
            .createTextLabel(RANK_WIDTH, RANK_HEIGHT);
    private iTextLabel userRankText = TextLabelFactory.getInstance()
            .createTextLabel(RANK_WIDTH, RANK_HEIGHT);

    /**
     * The centre point that the background is drawn at and that every other element's offset is
     * added to.
     */
    private int centerX = CENTER_X;
    private int centerY = CENTER_Y;
    private GameView gameView;

    public ProfilePopupPainter(GameView gameView) {
        this.gameView = gameView;
    }

    public void draw(Object canvas) {
        if (gameView.isProfilePopupShown()) {
            drawBackground(canvas);
            drawAvatar(canvas);
            drawName(canvas);
            drawRankLabel(canvas);
            drawChipsLabel(canvas);
        }
    }

    private void drawBackground(Object canvas) {
        BACKGROUND.draw(canvas, centerX, centerY);
    }

    private void drawAvatar(Object canvas) {
        // The three trailing arguments draw the avatar at full scale with no rotation.
        avatarBitmap.draw(canvas, getAvatarX(), getAvatarY(), OPACITY, 1f, 1f, 0f);
    }

    private int getAvatarY() {
        return centerY + AVATAR_OFFSET_Y;
    }

    private int getAvatarX() {
        return centerX + AVATAR_OFFSET_X;
    }

    private void drawName(Object canvas) {
        nameLabel.draw(canvas, getNameLabelX(), getNameLabelY(), OPACITY);
    }

    private int getNameLabelX() {
        // Half the name's advance is added to the fixed column offset, so a longer name shifts
        // right by half its extra width. With a centred draw, this keeps the name's left edge at
        // the column offset.
        return centerX + (NAME_TEXT_FONT.getAdvance(player.getDisplayName())/2) + TEXT_LABEL_OFFSET_X;
    }

    private int getNameLabelY() {
        return centerY + NAME_OFFSET_Y;
    }

    private void drawRankLabel(Object canvas) {
        rankLabelText.draw(canvas, getRankLabelTextX(), getRankLabelTextY(), OPACITY);
        userRankText.draw(canvas, getUserRankTextX(), getUserRankTextY(), OPACITY);
    }

    public int getRankLabelTextX() {
        // The advance is measured from a literal that must match the text that setPlayer writes
        // into rankLabelText, or the alignment drifts.
        return centerX + (TEXT_FONT.getAdvance("Rank")/2) + TEXT_LABEL_OFFSET_X;
    }

    public int getRankLabelTextY() {
        return centerY + RANK_LABEL_TEXT_OFFSET_Y;
    }

    public int getUserRankTextX() {
        // Right-hand values use their own column offset, 65 scaled units, to the left column's
        // -45, so rank and chip values line up in a second column.
        return centerX + (TEXT_FONT.getAdvance(player.getChipsRank())/2) + USER_RANK_TEXT_OFFSET_X;
    }

    public int getUserRankTextY() {
        return centerY + USER_RANK_TEXT_OFFSET_Y;
    }

    private void drawChipsLabel(Object canvas) {
        chipsCountText.draw(canvas, getChipsTextX(), getChipsTextY(), OPACITY);
        chipsCountNumber.draw(canvas, getChipsNumberX(), getChipsNumberY(), OPACITY);
    }

    private int getChipsTextX() {
        return centerX + (TEXT_FONT.getAdvance("Chips Count")/2) + TEXT_LABEL_OFFSET_X;
    }

    private int getChipsTextY() {
        return centerY + CHIPS_TEXT_OFFSET_Y;
    }

    private int getChipsNumberX() {
        // The width is measured on the chip count formatted by MoneyFormatter with the argument 3,
        // which is how the x position is derived for the number label.
        return centerX + (TEXT_FONT.getAdvance(MoneyFormatter.format(player.getChips(), 3))/2)
                + CHIPS_NUMBER_OFFSET_X;
    }

    private int getChipsNumberY() {
        return centerY + CHIPS_NUMBER_OFFSET_Y;
    }

    /**
     * Later draws take effect immediately, because every position getter reads these fields each
     * frame.
     */
    public void setPosition(int centerX, int centerY) {
        this.centerX = centerX;
        this.centerY = centerY;
    }

    public void onVisibilityChange(boolean visible) {
    }

    /**
     * Replaces all popup content in one step. Calling draw while the popup is shown, before any
     * player has been set, fails on the null player and avatar.
     */
    public void setPlayer(SeatedPlayer player) {
        this.player = player;
        avatarBitmap = AvatarBitmapLibrary.getAvatar(player.getAvatarUrl());
        nameLabel.update(player.getDisplayName(), NAME_TEXT_FONT, TEXT_COLOR);
        chipsCountText.update("Chips Count", TEXT_FONT, TEXT_COLOR);
        chipsCountNumber.update(player.getChips(), TEXT_FONT, TEXT_COLOR);
        rankLabelText.update("Rank", TEXT_FONT, TEXT_COLOR);
        userRankText.update(player.getChipsRank(), TEXT_FONT, TEXT_COLOR);
    }
}

/*
 * Draws one seat's player box each frame. The layers are a time-left outline, a background that
 * differs for the local player, the avatar, the name or action label, the stack amount, a stroke
 * when the seat has focus, and a winner animation. draw reads the seat, so setSeat must be called
 * with a seat first. The box alpha eases between an inactive and a full level as the seat's
 * playing state changes. The owning SeatPainter supplies the position, the winner duration and
 * whether gained chips have arrived.
 */
package com.elvefen.pokr.common.view.game.painter;

import com.elvefen.common.AppDisplay;
import com.elvefen.common.util.math.MathUtils;
import com.elvefen.pokr.common.model.game.Seat;
import com.elvefen.pokr.common.util.trajectory.LinearMovement;
import com.elvefen.pokr.common.view.game.AvatarBitmapLibrary;
import com.elvefen.pokr.common.view.game.GameView;
import com.elvefen.pokr.common.view.game.drawable.iBitmap;
import com.elvefen.pokr.common.view.game.drawable.iDrawable;
import com.elvefen.pokr.common.view.game.factrory.BitmapFactory;
import com.elvefen.pokr.common.view.game.factrory.FontFactory;
import com.elvefen.pokr.common.view.game.iFont;

import org.evbelor.common.elements.player.SeatedPlayer;

public class PlayerPainter implements iDrawable {
    /**
     * Names shorter than this many characters use the big label font.
     */
    public static final int BIG_TEXT_LENGTH = 7;
    private static final int STACK_DIGITS_LIMIT = 4;
    private static final int INACTIVE_ALPHA = 96;
    private static final int ACTIVE_ALPHA = 255;
    private static final int TEXT_COLOR = 0xffffffff;
    private static final int ALPHA_CHANGE_DURATION = 200;//ms

    public static final iFont PLAYER_LABEL_SMALL_FONT = FontFactory.getInstance().createPlayerLabelSmallFont();
    public static final iFont PLAYER_LABEL_BIG_FONT = FontFactory.getInstance().createPlayerLabelBigFont();
    public static final iFont PLAYER_STACK_FONT = FontFactory.getInstance().createPlayerStackFont();
    public static final iBitmap BG_BITMAP = BitmapFactory.getInstance().createBitmap("player_background");
    private static final iBitmap LOCAL_BG_BITMAP = BitmapFactory.getInstance().createBitmap("local_player_background");
    private static final iBitmap PLAYER_STROKE = BitmapFactory.getInstance().createBitmap("player_stroke");

    public static final int WIDTH = BG_BITMAP.getWidth();
    public static final int HEIGHT = BG_BITMAP.getHeight();

    private static final int AVATAR_HEIGHT = AppDisplay.scaleByY(71);
    /**
     * The space left after the avatar, split into two strips for the name and stack labels.
     * Example: a height of 111 and an avatar of 71 leave 40, so each strip is 20.
     */
    public static final int LABEL_HEIGHT = MathUtils.round(HEIGHT - AVATAR_HEIGHT) / 2;
    private static final int ARC_RADIUS = AppDisplay.scaleByY(7);

    /**
     * Shared by every PlayerPainter, so releaseResources on any instance releases this one.
     */
    private static final TimeLeftPainter TIME_LEFT_RECT = new TimeLeftPainter(WIDTH, HEIGHT, ARC_RADIUS);
    private static final int STACK_LABEL_OFFSET_Y = AppDisplay.scaleByY(1);

    private iBitmap avatarBitmap;
    private SeatedPlayer player;
    private Seat seat;
    /**
     * Tracks which alpha the fade is heading to; true means the inactive one.
     */
    private boolean isTransparent = true;
    private LinearMovement opacityMovement = new LinearMovement(INACTIVE_ALPHA, -0.795F);
    private TablePainter tablePainter;
    private final SeatPainter seatPainter;
    private final PlayerLabelPainter label;
    private final MoneyTextLabel stackSizeLabel;
    private WinnerAnimation winnerAnimation;

    public PlayerPainter(SeatPainter seatPainter, TablePainter tablePainter) {
        this.tablePainter = tablePainter;
        this.seatPainter = seatPainter;
        label = new PlayerLabelPainter(this, tablePainter, WIDTH, LABEL_HEIGHT);
        stackSizeLabel = new MoneyTextLabel(WIDTH, LABEL_HEIGHT, STACK_DIGITS_LIMIT);
        winnerAnimation = new WinnerAnimation(this);
    }

    public void draw(Object canvas) {
        if (!seat.isOccupied() && !GameView.drawVacantSeats) {
            return;
        }

        int opacity = updateOpacity();
        if (player != null) {
            // The time-left outline is drawn first, under the background.
            drawTimeLeft(canvas, opacity);
        }
        drawBg(canvas, opacity);

        if (player != null) {
            drawAvatar(canvas, opacity);
            label.draw(canvas, opacity);
            drawStackSize(canvas, opacity);
            if (isSelected()) {
                PLAYER_STROKE.draw(canvas, getCenterX(), getCenterY());
            }
            winnerAnimation.draw(canvas, opacity);
        } else if (GameView.drawVacantSeats) {
            if (avatarBitmap == null) {
                avatarBitmap = AvatarBitmapLibrary.getAvatar(null);
            }
            drawAvatar(canvas, opacity);
            label.updatePlayer("Malkovich", PLAYER_LABEL_SMALL_FONT, TEXT_COLOR);
            label.draw(canvas, opacity);
            stackSizeLabel.update(1000, PLAYER_STACK_FONT, TEXT_COLOR);
            stackSizeLabel.draw(canvas, getCenterX(), getCenterY() - getHeight() / 2 + LABEL_HEIGHT / 2, opacity);

        }
    }

    private boolean isSelected() {
        return tablePainter.getGameView().getFocusedSeatID() == seat.getId().getId();
    }

    private int updateOpacity() {
        // When isTransparent equals isPlaying, the fade target is out of date. A seat that starts
        // playing while transparent flips the flag and starts a move to 255; a seat that stops
        // playing moves back to 96. The return value is the current interpolated alpha.
        if (isTransparent == isPlaying()) {
            isTransparent = !isTransparent;
            opacityMovement.moveTo(isTransparent ? INACTIVE_ALPHA : ACTIVE_ALPHA);
        }
        return opacityMovement.getPositionInt();
    }

    private void drawBg(Object canvas, int opacity) {
        (seat.isOccupiedByLocalPlayer() ? LOCAL_BG_BITMAP : BG_BITMAP).draw(canvas, getCenterX(), getCenterY(), opacity, 1.0F, 1.0F, 0.0F);
    }

    protected void drawAvatar(Object canvas, int opacity) {
        avatarBitmap.draw(canvas, getCenterX(), getCenterY(), opacity, 1.0F, 1.0F, 0.0F);
    }

    private void drawStackSize(Object canvas, int opacity) {
        long amount = getSeat().getStackSize();
        // The won amount is subtracted until the seat painter reports the gained chips as
        // received, so the stack does not grow early. Example: a stack of 1500 with 500 gained
        // shows 1000, then 1500.
        if (!seatPainter.hasReceivedGainedAmount()) {
            amount -= getSeat().getGainedAmount();
        }
        stackSizeLabel.update(amount, PLAYER_STACK_FONT, TEXT_COLOR);
        // The stack label sits at the edge opposite the name label, shifted a further
        // STACK_LABEL_OFFSET_Y.
        stackSizeLabel.draw(canvas, getCenterX(), getCenterY() - (getHeight() - LABEL_HEIGHT) / 2 - STACK_LABEL_OFFSET_Y, opacity);
    }

    private void drawTimeLeft(Object canvas, int opacity) {
        TIME_LEFT_RECT.draw(canvas, getCenterX(), getCenterY(), opacity, getTimeLeftPart());
    }

    public void setSeat(Seat seat) {
        this.seat = seat;
        // A missing or empty seat clears the player state instead of loading a player.
        SeatedPlayer newPlayer = seat == null ? null : seat.getPlayer();
        if (seat == null || newPlayer == null) {
            reset();
            return;
        }

        setPlayer(newPlayer);
    }

    private void setPlayer(SeatedPlayer newPlayer) {
        avatarBitmap = AvatarBitmapLibrary.getAvatar(newPlayer.getAvatarUrl());

        String displayName = newPlayer.getDisplayName();
        // Example: a 3-letter name gets the big font and a 7-letter name the small font.
        label.updatePlayer(displayName, displayName.length() < BIG_TEXT_LENGTH ? PLAYER_LABEL_BIG_FONT : PLAYER_LABEL_SMALL_FONT, TEXT_COLOR);
        this.player = newPlayer;
    }

    private void reset() {
        avatarBitmap = null;
        player = null;
        winnerAnimation.stop();
        isTransparent = true;
        // setPosition snaps the alpha at once rather than fading, so a newly filled seat starts
        // from the inactive level.
        opacityMovement.setPosition(INACTIVE_ALPHA);
    }

    public void showWinner() {
        winnerAnimation.start();
    }

    public boolean isShowingWinner() {
        return winnerAnimation.isShowing();
    }

    private boolean isPlaying() {
        return seat.isPlaying();
    }

    public Seat getSeat() {
        return seat;
    }

    private float getTimeLeftPart() {
        // No seat gives a time-left part of zero.
        return seat == null ? 0 : seat.getActionTimeLeftPart();
    }

    protected int getCenterX() {
        return seatPainter.getCenterX();
    }

    protected int getCenterY() {
        return seatPainter.getCenterY();
    }

    public int getWidth() {
        return WIDTH;
    }

    public int getHeight() {
        return HEIGHT;
    }

    public void releaseResources() {
        TIME_LEFT_RECT.releaseResources();
        stackSizeLabel.releaseResources();
        label.releaseResources();
    }

    public void onVisibilityChange(boolean visible) {
    }

    public int getSeatPosition() {
        return seatPainter.getPosition();
    }

    /**
     * Plays twelve 120 ms frames over the player box, about 1.44 s in all, while a progress
     * movement runs for the seat painter's winner duration. isShowing follows that movement. The
     * frame index is clamped, so the last frame holds when the duration is longer.
     */
    private static final class WinnerAnimation {
        private static final int FRAMES_COUNT = 12;
        private static final int MS_PER_FRAME = 120;
        private static final iBitmap[] WIN_FOREGROUND_BITMAPS = new iBitmap[FRAMES_COUNT];

        static {
            // Loads the frames named player_win_0 through player_win_11.
            for (int i = 0; i < FRAMES_COUNT; i++) {
                WIN_FOREGROUND_BITMAPS[i] = BitmapFactory.getInstance().createBitmap("player_win_" + i);
            }
        }

        private long startedAt;
        private final LinearMovement progress = new LinearMovement();
        private final PlayerPainter playerPainter;

        public WinnerAnimation(PlayerPainter playerPainter) {
            this.playerPainter = playerPainter;
        }

        public void start() {
            // Progress is set back to zero before moving, so a restart begins a full run.
            progress.setPosition(0.0F);
            progress.moveTo(1.0F, playerPainter.seatPainter.getWinnerDuration());
            startedAt = System.currentTimeMillis();
        }

        public boolean isShowing() {
            return progress.isInProgress();
        }

        public void draw(Object canvas, int opacity) {
            if (isShowing()) {
                // Example: 500 ms after start gives frame 4 (500 / 120), and 2000 ms gives 16,
                // which is clamped to 11.
                int frame = MathUtils.clamp(0, (int) ((System.currentTimeMillis() - startedAt) / MS_PER_FRAME), FRAMES_COUNT - 1);
                WIN_FOREGROUND_BITMAPS[frame].draw(canvas, playerPainter.getCenterX(), playerPainter.getCenterY());
            }
        }

        public void stop() {
            progress.stop();
        }
    }
}

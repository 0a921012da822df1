/*
 * Draws one seat's bet as a chip and an amount label over a background, and slides it between the
 * seat and the pot position given by the table painter. Each draw first starts a pending move from
 * the pot once the winner timing allows, drops a from-pot move whose seat has emptied, and re-pins
 * a resting bet to its seat slot before painting. moveToPot, moveFromPot, reset and onBetChanged
 * are the outside triggers; the three flags and the LinearXYMovement carry state between draws.
 */
package com.elvefen.pokr.common.view.game.painter;

import com.elvefen.common.AppDisplay;
import com.elvefen.pokr.common.model.game.Seat;
import com.elvefen.pokr.common.util.trajectory.LinearXYMovement;
import com.elvefen.pokr.common.view.game.GameView;
import com.elvefen.pokr.common.view.game.drawable.iBitmap;
import com.elvefen.pokr.common.view.game.drawable.iDrawable;
import com.elvefen.pokr.common.view.game.factrory.BitmapFactory;
import com.elvefen.pokr.common.view.game.factrory.FontFactory;
import com.elvefen.pokr.common.view.game.iFont;

/**
 * Draws chips + label on the seat as well as moving them from the seat into
 * the pot and from the pot back to the seat.
 */
public class BetPainter implements iDrawable {

    private static final int MOVE_FROM_POT_DURATION = 1000;
    private static final int MOVE_TO_POT_DURATION = 500;
    /**
     * Offsets of the resting bet from the seat center, indexed by seat position, which must lie in
     * 0..8.
     */
    private static final int[] CENTER_X = AppDisplay.scaleByX(new int[]{78, 5, 23, 5, 5, 5, 0, -17, 5});
    private static final int[] CENTER_Y = AppDisplay.scaleByY(new int[]{40, 66, 66, -68, -67, -67, -68, 66, 66});
    /**
     * Read from the factories when the class loads, so both factories must be set before
     * BetPainter is first used or initialization fails.
     */
    private static final iFont BET_FONT = FontFactory.getInstance().createBetFont();
    private static final iBitmap CHIP_BITMAP = BitmapFactory.getInstance().createBitmap("chip");
    private static final iBitmap BET_BG_BITMAP = BitmapFactory.getInstance().createBitmap("bet_bg");
    /**
     * With a background 100 wide and a chip 40 wide, the label is 80 wide and centered at x+10,
     * covering x-30 to x+50, while the chip is centered at x-50, covering x-70 to x-30.
     */
    private static final int LABEL_WIDTH = BET_BG_BITMAP.getWidth() - CHIP_BITMAP.getWidth() / 2;
    private static final int LABEL_COLOR = 0xffffffff;
    private static final int LABEL_HEIGHT = BET_BG_BITMAP.getHeight();
    private static final int CHIP_BITMAP_OFFSET_X = -BET_BG_BITMAP.getWidth() / 2;
    private static final int LABEL_OFFSET_X = CHIP_BITMAP.getWidth() / 4;
    private final MoneyTextLabel label;
    private LinearXYMovement movement = new LinearXYMovement();
    private SeatPainter seatPainter;
    private boolean isOnSeat;
    private boolean shouldMoveFromPot;
    private boolean wasLastMoveFromPot;

    public BetPainter(SeatPainter seatPainter) {
        this.seatPainter = seatPainter;
        label = new MoneyTextLabel(LABEL_WIDTH, LABEL_HEIGHT);
    }

    @Override
    public void draw(Object nativeCanvas) {
        if (shouldMoveFromPot && canMoveFromPot()) {
            startMoveFromPot();
        }

        // A move from the pot toward a seat that has emptied is abandoned and the bet is reset to
        // the seat.
        if (isMoving() && wasLastMoveFromPot
                && !seatPainter.getSeat().isOccupied()) {
            reset();
        }

        // The && binds first: the bet is skipped when it is neither moving nor resting, or holds
        // less than 1, unless drawVacantSeats pins it to the seat with a fixed amount.
        if (!isMoving() && !isOnSeat() || getAmount() < 1) {
            if (!GameView.drawVacantSeats) {
                return;
            }

            putOnSeat();
            updateLabel(999000000L);
        }

        // Done on every draw so a resting bet follows its seat's current center and position.
        updateOnSeatPosition();

        if (shouldDrawLabel()) {
            BET_BG_BITMAP.draw(nativeCanvas, getX(), getY());
            label.draw(nativeCanvas, getX() + LABEL_OFFSET_X, getY(), 255);
        }
        CHIP_BITMAP.draw(nativeCanvas, getX() + CHIP_BITMAP_OFFSET_X, getY());
    }

    /**
     * Marking the last move as from the pot keeps the label shown and lets hasReceivedGainedChips
     * turn true once nothing moves.
     */
    public void reset() {
        wasLastMoveFromPot = true;
        shouldMoveFromPot = false;
        onBetChanged();
    }

    public void onBetChanged() {
        Seat seat = seatPainter.getSeat();
        updateLabel(seat == null ? 0 : seat.getBet());

        putOnSeat();
    }

    public void moveToPot() {
        if (getAmount() > 0 && isOnSeat()) {
            // Stops any running movement so the slide starts from the last seat slot drawn.
            putOnSeat();

            movement.moveTo(getPotX(), getPotY(), 0, MOVE_TO_POT_DURATION);
            onStartMoving(false);
        }
    }

    public void moveFromPot() {
        // Only sets a flag; draw starts the move once canMoveFromPot holds.
        shouldMoveFromPot = true;
    }

    private boolean canMoveFromPot() {
        // Centers the move in the winner window: a 3000 ms winner duration gives a 1000 ms delay,
        // so the chips travel from 1000 to 2000 ms after the winner start.
        long delay = (seatPainter.getWinnerDuration() - MOVE_FROM_POT_DURATION) / 2;
        return System.currentTimeMillis() > seatPainter.getWinnerStartTime()
                + delay;
    }

    private void startMoveFromPot() {
        shouldMoveFromPot = false;
        updateLabel(seatPainter.getSeat().getGainedAmount());
        movement.setPosition(getPotX(), getPotY(), 0);
        // Subtracting the negative chip offset makes the chip, drawn at x plus that offset, end on
        // the seat center.
        movement.moveTo(seatPainter.getCenterX() - CHIP_BITMAP_OFFSET_X,
                seatPainter.getCenterY(), 0, MOVE_FROM_POT_DURATION);
        onStartMoving(true);

        seatPainter.getTablePainter().removeGainFromPot(seatPainter.getSeat());
    }

    public boolean hasReceivedGainedChips() {
        return wasLastMoveFromPot && !isMoving();
    }

    private void onStartMoving(boolean isFromPot) {
        wasLastMoveFromPot = isFromPot;
        isOnSeat = false;
    }

    private void updateLabel(long newAmount) {
        label.update(newAmount, BET_FONT, LABEL_COLOR);
    }

    public boolean isMoving() {
        return movement.isAnimationInProgress();
    }

    public boolean isCollectingChips() {
        return getAmount() > 0 && isMoving();
    }

    private long getAmount() {
        return label.getAmount();
    }

    private int getX() {
        return movement.getX();
    }

    private int getY() {
        return movement.getY();
    }

    @Override
    public void releaseResources() {
        label.releaseResources();
    }

    private void putOnSeat() {
        movement.stop();
        isOnSeat = true;
    }

    private boolean isOnSeat() {
        return isOnSeat;
    }

    private void updateOnSeatPosition() {
        if (isOnSeat()) {
            int position = seatPainter.getPosition();
            int newX = seatPainter.getCenterX() + CENTER_X[position];
            int newY = seatPainter.getCenterY() + CENTER_Y[position];
            movement.setPosition(newX, newY, 0);
        }
    }

    private boolean shouldDrawLabel() {
        // The label is hidden only while chips slide into the pot.
        return !isMoving() || wasLastMoveFromPot;
    }

    @Override
    public void onVisibilityChange(boolean visible) {
    }

    protected int getPotX() {
        return seatPainter.getTablePainter().getPotX();
    }

    protected int getPotY() {
        return seatPainter.getTablePainter().getPotY();
    }
}

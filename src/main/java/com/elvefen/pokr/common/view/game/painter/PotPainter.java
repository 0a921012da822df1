/*
 * Draws the pot below the table centre as a background, a chip icon and a money label, whenever
 * the amount is above zero. setPotAmount stores the value that the next draw shows. While
 * GameView.drawVacantSeats is set, each draw overwrites that value with 999000, so amounts set in
 * that mode are not shown.
 */
package com.elvefen.pokr.common.view.game.painter;

import com.elvefen.common.AppDisplay;
import com.elvefen.pokr.common.view.game.GameView;
import com.elvefen.pokr.common.view.game.drawable.iBitmap;
import com.elvefen.pokr.common.view.game.drawable.iResourceConsumer;
import com.elvefen.pokr.common.view.game.factrory.BitmapFactory;
import com.elvefen.pokr.common.view.game.factrory.FontFactory;
import com.elvefen.pokr.common.view.game.iFont;

public class PotPainter implements iResourceConsumer {

    // Opaque black
    private static final int TEXT_COLOR = 0xFF000000;

    public static final iFont POT_FONT = FontFactory.getInstance().createPotFont();

    private static final iBitmap CHIP_BITMAP = BitmapFactory.getInstance().createBitmap("chip");
    private static final iBitmap BACKGROUND = BitmapFactory.getInstance().createBitmap("pot_bg");
    /**
     * The chip is drawn half a background width left of the background's centre point, so it
     * covers part of the background. The label area is narrowed by half the chip's width.
     */
    private static final int LABEL_WIDTH = BACKGROUND.getWidth() - CHIP_BITMAP.getWidth() / 2;
    private static final int LABEL_HEIGHT = BACKGROUND.getHeight();
    private static final int LABEL_Y = AppDisplay.scaleByY(76);
    private static final int CHIP_OFFSET_X = - (BACKGROUND.getWidth() / 2);
    /**
     * The label is shifted right by a quarter of the chip's width to balance the narrower label
     * area.
     */
    private static final int LABEL_OFFSET_X = CHIP_BITMAP.getWidth() / 4;

    private MoneyTextLabel potAmountLabel;
    private final TablePainter tablePainter;
    private long potAmount;

    public PotPainter(TablePainter tablePainter) {
        this.tablePainter = tablePainter;
        potAmountLabel = new MoneyTextLabel(LABEL_WIDTH, LABEL_HEIGHT);
    }

    public void draw(Object canvas) {
        if (GameView.drawVacantSeats) {
            potAmount = 999000;
        }
        if (potAmount > 0) {
            potAmountLabel.update(potAmount, POT_FONT, TEXT_COLOR);
            BACKGROUND.draw(canvas, getCenterX(), getCenterY());
            CHIP_BITMAP.draw(canvas, getCenterX() + CHIP_OFFSET_X, getCenterY());
            potAmountLabel.draw(canvas, getCenterX() + LABEL_OFFSET_X, getCenterY(), 255);
        }
    }

    public int getCenterX() {
        return tablePainter.getCenterX();
    }

    public int getCenterY() {
        return tablePainter.getCenterY() + LABEL_Y;
    }

    public void releaseResources() {
        potAmountLabel.releaseResources();
    }

    public void setPotAmount(long potAmount) {
        this.potAmount = potAmount;
    }
    
    public long getPotAmount() {
    	return potAmount;
    }

}

/*
 * Draws the text strip of a player box. It uses the table's label for the player's last action
 * when there is one, and the nickname label otherwise. The nickname is trimmed to about 90 percent
 * of the label width, and the strip is drawn at the player center shifted by offsetY.
 */
package com.elvefen.pokr.common.view.game.painter;

import com.elvefen.common.util.math.MathUtils;
import com.elvefen.pokr.common.model.game.Seat;
import com.elvefen.pokr.common.view.game.drawable.iResourceConsumer;
import com.elvefen.pokr.common.view.game.drawable.iTextLabel;
import com.elvefen.pokr.common.view.game.factrory.TextLabelFactory;
import com.elvefen.pokr.common.view.game.iFont;

class PlayerLabelPainter implements iResourceConsumer {

    private final iTextLabel nickNameLabel;
    private final PlayerPainter playerPainter;
    private TablePainter tablePainter;
    private final int offsetY;

    public PlayerLabelPainter(PlayerPainter playerPainter, TablePainter tablePainter, int width, int height) {
        this.playerPainter = playerPainter;
        this.tablePainter = tablePainter;
        nickNameLabel = TextLabelFactory.getInstance().createTextLabel(width, height);
        // Half the height difference between the player box and the label, which puts the strip at
        // one edge of the box. PlayerPainter draws the stack label at the opposite edge.
        offsetY = (playerPainter.getHeight() - height) / 2;
    }

    public void draw(Object canvas, int opacity) {
        int lastAction = getLastAction();
        iTextLabel label = tablePainter.getPlayerActionLabel(lastAction);
        // A null from the table means this action has no label, so the nickname shows.
        if (label == null) {
            label = nickNameLabel;
        }

        drawLabel(canvas, label, opacity);
    }

    /**
     * The winner check comes first, so a winner with an empty stack gets ACTION_NONE until the
     * winner animation shows. An empty stack gives ACTION_ALL_IN only while the game is not over.
     */
    private int getLastAction() {
        Seat seat = playerPainter.getSeat();
        if (seat.isWinner() && !playerPainter.isShowingWinner()) {
            return Seat.ACTION_NONE;
        } else if(seat.getStackSize() == 0 && !tablePainter.getTable().isGameOver()){
            return Seat.ACTION_ALL_IN;
        } else {
            return seat.getLastAction();
        }
    }

    private void drawLabel(Object canvas, iTextLabel label, int opacity) {
        label.draw(canvas, playerPainter.getCenterX(), playerPainter.getCenterY() + offsetY, opacity);
    }

    public void releaseResources() {
        nickNameLabel.releaseResources();
    }

    public void updatePlayer(String name, iFont font, int defaultColor) {
        nickNameLabel.update(cut(font, name), font, defaultColor);
    }

    /**
     * Adds character advances until the sum reaches the limit. The test runs before each addition,
     * so the character that crosses the limit is kept. Example: with a limit of 90 and 20 per
     * character, four characters sum to 80, the fifth makes 100, and five characters are returned.
     */
    private String cut(iFont font, String name) {
        int widthLimit = MathUtils.round(nickNameLabel.getWidth() * 0.9f);
        int charsCount = 0;
        int fullAdvance = 0;
        while (charsCount < name.length() && fullAdvance < widthLimit) {
            fullAdvance += font.getAdvance(name.charAt(charsCount));
            charsCount++;
        }
        return name.substring(0, charsCount);
    }
}

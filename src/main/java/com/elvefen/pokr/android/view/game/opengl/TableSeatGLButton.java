/*
 * A text button laid over one table seat: it takes its position and size from the game view by the
 * seat's id, and on click it passes its seat to the action controller. It reacts only while
 * isFocusable() is true. That needs both collaborators present, a seat set through setSeat that is
 * occupied, and no profile popup, chat or raise slider shown. When it is false, getWidth and
 * getHeight report 0. setSeat must run before the preferred-position getters, since getSeatId
 * dereferences seat.
 */
package com.elvefen.pokr.android.view.game.opengl;

import com.elvefen.common.view.opengl.GLButton;
import com.elvefen.common.view.opengl.Sprite;
import com.elvefen.common.view.opengl.text.GLFont;
import com.elvefen.pokr.common.controller.game.iPlayerActionsController;
import com.elvefen.pokr.common.model.game.Seat;
import com.elvefen.pokr.common.view.game.iGameView;

public class TableSeatGLButton extends GLButton {
    private iPlayerActionsController actionController;
    private iGameView gameView;
    private Seat seat;

    public TableSeatGLButton(GLFont font, String text, iPlayerActionsController actionController, iGameView gameView) {
        super(font, text);
        this.actionController = actionController;
        this.gameView = gameView;
    }

    protected Sprite getSpriteNormal() {
        return null;
    }

    protected Sprite getSpriteFocused() {
        return null;
    }

    protected Sprite getSpriteInactive() {
        return null;
    }

    protected void onClick() {
        if (isFocusable()) {
            super.onClick();
            this.actionController.onSeatClicked(this.seat);
        }
    }

    public int getPreferredX() {
        // Centers the button on the seat: with seat center x 300 and seat width 80, x is 300 - 40
        // = 260.
        return gameView.getSeatCenterX(getSeatId()) - (getPreferredWidth() / 2);
    }

    private int getSeatId() {
        return this.seat.getId().getId();
    }

    public int getPreferredY() {
        return gameView.getSeatCenterY(getSeatId()) - (getPreferredHeight() / 2);
    }

    public int getPreferredWidth() {
        return gameView.getSeatWidth();
    }

    public int getPreferredHeight() {
        return gameView.getSeatHeight();
    }

    public float getWidth() {
        return !isFocusable() ? 0.0f : gameView.getSeatWidth();
    }

    public float getHeight() {
        return !isFocusable() ? 0.0f : gameView.getSeatHeight();
    }

    public void setSeat(Seat seat) {
        this.seat = seat;
    }

    public boolean isFocusable() {
        return (this.actionController == null || this.gameView == null || this.seat == null || !this.seat.isOccupied() || this.gameView.isProfilePopupShown() || this.gameView.isChatShown() || this.gameView.isRaiseSliderShown()) ? false : true;
    }
}

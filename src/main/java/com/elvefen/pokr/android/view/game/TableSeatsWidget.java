/*
 * Puts touch targets for the current table into a GLButtonsManager: a close button that covers the
 * display, and one button per seat. A static reference to the current widget means that building a
 * new widget first takes the previous widget's buttons out of the manager. Seat buttons are
 * created as needed by updateSeats, which runs from beforeTableShown and onTableSeatChanged. While
 * the widget is current, its buttons are only added, never removed. The close button draws nothing
 * and takes focus only between showProfilePopup and hideProfilePopup.
 */
package com.elvefen.pokr.android.view.game;

import com.elvefen.common.AppDisplay;
import com.elvefen.common.view.opengl.GLButton;
import com.elvefen.common.view.opengl.Sprite;
import com.elvefen.common.view.opengl.manager.GLButtonsManager;
import com.elvefen.common.view.opengl.text.GLFont;
import com.elvefen.pokr.android.Fonts;
import com.elvefen.pokr.android.view.game.opengl.TableSeatGLButton;
import com.elvefen.pokr.common.controller.game.iPlayerActionsController;
import com.elvefen.pokr.common.model.game.TableSeats;
import com.elvefen.pokr.common.model.game.iGameTable;
import com.elvefen.pokr.common.view.game.iGameView;

import java.util.ArrayList;

/**
 * The touch areas of the table: one over each seat, which opens the seated player's profile
 * popup, and one over the whole screen while the popup is shown, which closes it. The newest
 * widget replaces the buttons of the one before it.
 */
public class TableSeatsWidget {

    private static final GLFont FONT = Fonts.getOpenGLFont("fonts/MyriadPro-Semibold.otf", AppDisplay.scaleFontSize(14), true);

    /**
     * The widget whose buttons are in the manager. Read and replaced under the class lock.
     */
    private static TableSeatsWidget current;

    private final GLButtonsManager manager;
    private final iGameView gameView;
    private final iPlayerActionsController controller;
    /**
     * One button per seat index. The list grows to the largest seat count seen and never shrinks.
     */
    private final ArrayList<TableSeatGLButton> seatButtons = new ArrayList<TableSeatGLButton>(9);
    private iGameTable gameTable;
    /**
     * Volatile, so the close button's isFocusable sees the latest show or hide from whichever
     * thread made it.
     */
    private volatile boolean isProfilePopupShown;

    /**
     * Has no sprites, so it draws nothing. Its size is read from the display on every call, and it
     * is focusable only while the popup flag is set, so only then does it catch touches anywhere
     * on the screen.
     */
    private final GLButton profileCloseButton = new GLButton(FONT, "") {
        @Override
        protected Sprite getSpriteNormal() {
            return null;
        }

        @Override
        protected Sprite getSpriteFocused() {
            return null;
        }

        @Override
        protected Sprite getSpriteInactive() {
            return null;
        }

        @Override
        public float getWidth() {
            return AppDisplay.getDisplayWidth();
        }

        @Override
        public float getHeight() {
            return AppDisplay.getDisplayHeight();
        }

        @Override
        public boolean isFocusable() {
            return isProfilePopupShown;
        }

        @Override
        protected void onClick() {
            // The flag is not cleared here; it changes only through hideProfilePopup.
            super.onClick();
            controller.onProfileCloseClicked();
        }
    };

    public TableSeatsWidget(GLButtonsManager manager, iGameView gameView, iPlayerActionsController controller) {
        this.manager = manager;
        this.gameView = gameView;
        this.controller = controller;
        // The previous widget's buttons leave the manager before this widget becomes current.
        synchronized (TableSeatsWidget.class) {
            if (current != null) {
                current.removeButtons();
            }
            current = this;
        }
        // Placed at the origin because it spans the whole display.
        manager.add(profileCloseButton, 0, 0);
    }

    private void removeButtons() {
        manager.remove(profileCloseButton);
        for (TableSeatGLButton button : seatButtons) {
            manager.remove(button);
        }
    }

    public void showProfilePopup() {
        isProfilePopupShown = true;
    }

    public void hideProfilePopup() {
        isProfilePopupShown = false;
    }

    public boolean isProfilePopupShown() {
        return isProfilePopupShown;
    }

    public void beforeTableShown(iGameTable gameTable) {
        this.gameTable = gameTable;
        updateSeats();
    }

    public void onTableSeatChanged() {
        updateSeats();
    }

    /**
     * Gives every seat of the table its button; buttons beyond the table's seats get none and
     * take no touches. Seat buttons place themselves over their seats.
     */
    private synchronized void updateSeats() {
        // Before beforeTableShown there is no table, so seat changes are ignored until then.
        if (gameTable == null) {
            return;
        }
        TableSeats seats = gameTable.getSeats();
        // Only newly created buttons are added to the manager, so repeated updates never add the
        // same button twice. Example: going from 6 seats to 9 adds three buttons; going back to 6
        // keeps all nine and gives the last three a null seat.
        while (seatButtons.size() < seats.getCount()) {
            TableSeatGLButton button = new TableSeatGLButton(FONT, "", controller, gameView);
            seatButtons.add(button);
            manager.add(button, 0, 0);
        }
        for (int i = 0; i < seatButtons.size(); i++) {
            seatButtons.get(i).setSeat(i < seats.getCount() ? seats.getSeat(i) : null);
        }
    }
}

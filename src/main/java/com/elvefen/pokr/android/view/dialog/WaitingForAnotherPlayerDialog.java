/*
 * Shown while the table waits for a second player. It offers to play now or to return to the
 * lobby, and each choice closes the dialog before calling the game controller.
 */
package com.elvefen.pokr.android.view.dialog;

import android.content.DialogInterface;

import com.elvefen.pokr.common.controller.game.iGameController;

public class WaitingForAnotherPlayerDialog extends MyCustomDialog {

    private final DialogInterface.OnClickListener playNow = new DialogInterface.OnClickListener() {

        @Override
        public void onClick(DialogInterface dialogInterface, int i) {
            // close is called directly, so an override of doClose in a subclass would be bypassed
            // here.
            close();
            gameController.execPlayNow();
        }
    };

    private final DialogInterface.OnClickListener backToLobby = new DialogInterface.OnClickListener() {

        @Override
        public void onClick(DialogInterface dialogInterface, int i) {
            close();
            // Makes the same leave call as SitInDialog's Leave button.
            gameController.execLeaveTable(null, true);
        }
    };

    private final iGameController gameController;

    public WaitingForAnotherPlayerDialog(iGameController gameController) {
        this.gameController = gameController;
    }

    @Override
    public void doShow() {
        // The middle label and listener are null, so only "Play now" and "Back to lobby" are
        // supplied.
        show("Waiting for another player...", "Play now", playNow, null, null, "Back to lobby", backToLobby);
    }
}

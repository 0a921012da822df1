/*
 * Holds the single global view factory and declares one creation method for each screen, dialog
 * and card painter listed below. A platform subclass is registered with setInstance, and other
 * code then calls getInstance to build views without knowing which subclass supplies them.
 * getInstance returns null until setInstance has been called.
 */
package com.elvefen.pokr.common.view;

import com.elvefen.pokr.common.controller.account.iAccountController;
import com.elvefen.pokr.common.controller.account.iChipsPurchaseController;
import com.elvefen.pokr.common.controller.client.iClientController;
import com.elvefen.pokr.common.controller.game.iGameController;
import com.elvefen.pokr.common.controller.lobby.iLobbyController;
import com.elvefen.pokr.common.model.account.iAccount;
import com.elvefen.pokr.common.model.client.iClient;
import com.elvefen.pokr.common.model.lobby.iLobby;
import com.elvefen.pokr.common.model.purchases.iChipsPurchaseList;
import com.elvefen.pokr.common.view.game.iGameView;
import com.elvefen.pokr.common.view.game.iTableDialogView;
import com.elvefen.pokr.common.view.game.painter.CardPainter;
import com.elvefen.pokr.common.view.lobby.iDailyChipsBonusView;
import com.elvefen.pokr.common.view.lobby.iInfoMessageView;

public abstract class AbstractViewFactory {

    /**
     * Plain static field with no synchronization; it must be set before any caller reads it.
     */
    private static AbstractViewFactory instance;

    public static AbstractViewFactory getInstance() {
        return instance;
    }

    public static void setInstance(final AbstractViewFactory instance) {
        // Replaces any earlier factory; passing null clears it, after which getInstance returns
        // null.
        AbstractViewFactory.instance = instance;
    }
    
    public abstract iDailyChipsBonusView createDailyChipsBonusView(iAccountController accountController);
    
    /**
     * The game view gets the game controller so it can send player actions; AbstractBotGameView is
     * one implementation that draws nothing.
     */
    public abstract iGameView createGameView(iGameController gameController);

    /**
     * The two table dialogs share the iTableDialogView type, so one object can serve both, as
     * EmptyViewFactory does.
     */
    public abstract iTableDialogView createPlayerBrokeDialogView(iGameController gameController);

    public abstract iTableDialogView createPlayerBecameIdleView(iGameController gameController);

    public abstract iView createWaitingForAnotherPlayerView(iGameController gameController);

    public abstract iView createLoginView(iClient client, iClientController clientController);

    public abstract iView createLobbyView(iLobby lobby, iLobbyController lobbyController);

    public abstract iView createProfileView(iAccount account, iAccountController accountController);
    
    public abstract iView createBuyChipsView(iChipsPurchaseList chipsPurchaseList, iChipsPurchaseController chipsPurchaseController);
    
    public abstract iView createOptionsView();

    public abstract iView createConnectingView();
    
    public abstract iView createConnectFailedView(iClientController clientController);

    public abstract iView createNotEnoughChipsDialog(iLobbyController lobbyController);
    
    public abstract iView createNoTableAvailableDialog(iLobbyController lobbyController);
    
    /**
     * Returns a card painter rather than a view; an implementation may return null, as
     * EmptyViewFactory does.
     */
    public abstract CardPainter createPocketCardPainter();

    public abstract iView createHelpView();

    public abstract iInfoMessageView createInfoMessageView(iAccountController accountController);

    public abstract iView createTableChangedView();
    
    public abstract iView createWaitNextHandView();

}

/*
 * A partial view factory that shows nothing: nearly every creation method returns the same shared
 * EmptyView, whatever arguments it gets. createGameView is left abstract, so a concrete subclass
 * supplies only the game view, and createPocketCardPainter returns null. Because EmptyView
 * implements iView, iInfoMessageView, iDailyChipsBonusView and iTableDialogView, the one object
 * satisfies each return type.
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
import com.elvefen.pokr.common.view.game.iTableDialogView;
import com.elvefen.pokr.common.view.game.painter.CardPainter;
import com.elvefen.pokr.common.view.lobby.iDailyChipsBonusView;
import com.elvefen.pokr.common.view.lobby.iInfoMessageView;

public abstract class EmptyViewFactory extends AbstractViewFactory {
    
    /**
     * One instance per factory, handed to every caller; EmptyView has no fields, so showing or
     * closing it through one caller cannot affect another.
     */
    private EmptyView emptyView = new EmptyView();

    @Override
    public iView createConnectingView() {
        return emptyView;
    }

    @Override
    public iView createLoginView(iClient client, iClientController clientController) {
        // The client and controller arguments are ignored; nothing is stored or called on them.
        return emptyView;
    }

    @Override
    public iView createLobbyView(iLobby lobby, iLobbyController lobbyController) {
        return emptyView;
    }

    @Override
    public iView createProfileView(iAccount account, iAccountController accountController) {
        return emptyView;
    }
    
    @Override
    public iView createBuyChipsView(iChipsPurchaseList chipsPurchaseList, iChipsPurchaseController chipsPurchaseController) {
        return emptyView;
    }
    
    

    @Override
    public iTableDialogView createPlayerBecameIdleView(iGameController gameController) {
        // Both table dialogs and the waiting view below receive the same object.
        return emptyView;
    }

    @Override
    public iTableDialogView createPlayerBrokeDialogView(iGameController gameController) {
        return emptyView;
    }
    
    @Override
    public iView createWaitingForAnotherPlayerView(iGameController gameController) {
    	return emptyView;
    }

	@Override
	public CardPainter createPocketCardPainter() {
		// Returns null, not a painter, so code that obtains a painter here must handle null before
		// drawing cards.
		return null;
	}

    @Override
    public iDailyChipsBonusView createDailyChipsBonusView(iAccountController accountController) {
        // The bonus and info-message views are that same object too.
        return emptyView;
    }

    @Override
    public iInfoMessageView createInfoMessageView(iAccountController accountController) {
        return emptyView;
    }

    @Override
    public iView createOptionsView() {
        return emptyView;
    }

    @Override
    public iView createNotEnoughChipsDialog(iLobbyController lobbyController) {
        return emptyView;
    }

    @Override
    public iView createNoTableAvailableDialog(iLobbyController lobbyController) {
        return emptyView;
    }

    @Override
    public iView createHelpView() {
        return emptyView;
    }

    @Override
    public iView createConnectFailedView(iClientController clientController) {
        return emptyView;
    }

    @Override
    public iView createTableChangedView() {
        return emptyView;
    }

	@Override
	public iView createWaitNextHandView() {
	    return emptyView;
	}
    
}

/*
 * Builds the Android screens, dialogs and game view that the common view layer asks for through
 * AbstractViewFactory. Loading the class first registers the GL bitmap factory and the Android
 * font factory as the global factories, so game views made afterwards draw with GL bitmaps and GL
 * fonts. Most methods return a fresh view bound to the controller or model passed in; the
 * connecting view and the underlying GL game view are shared instances.
 */
package com.elvefen.pokr.android.view;

import com.elvefen.pokr.android.view.canvas.BuyChipsView;
import com.elvefen.pokr.android.view.canvas.ConnectingView;
import com.elvefen.pokr.android.view.canvas.HelpView;
import com.elvefen.pokr.android.view.canvas.LobbyView;
import com.elvefen.pokr.android.view.canvas.LoginView;
import com.elvefen.pokr.android.view.canvas.OptionsView;
import com.elvefen.pokr.android.view.canvas.ProfileView;
import com.elvefen.pokr.android.view.dialog.ConnectFailedDialog;
import com.elvefen.pokr.android.view.dialog.DailyChipsBonusDialog;
import com.elvefen.pokr.android.view.dialog.IdlePlayerSitInDialog;
import com.elvefen.pokr.android.view.dialog.InfoMessageDialog;
import com.elvefen.pokr.android.view.dialog.NoTablesAvailableDialog;
import com.elvefen.pokr.android.view.dialog.NotEnoughChipsDialog;
import com.elvefen.pokr.android.view.dialog.PlayerBrokeDialog;
import com.elvefen.pokr.android.view.dialog.TableChangedDialog;
import com.elvefen.pokr.android.view.dialog.WaitNextHandDialog;
import com.elvefen.pokr.android.view.dialog.WaitingForAnotherPlayerDialog;
import com.elvefen.pokr.android.view.game.opengl.ForwardingGameViewDelegate;
import com.elvefen.pokr.android.view.game.opengl.GLBitmapFactory;
import com.elvefen.pokr.android.view.game.opengl.GLGameView;
import com.elvefen.pokr.common.controller.account.iAccountController;
import com.elvefen.pokr.common.controller.account.iChipsPurchaseController;
import com.elvefen.pokr.common.controller.client.iClientController;
import com.elvefen.pokr.common.controller.game.iGameController;
import com.elvefen.pokr.common.controller.lobby.iLobbyController;
import com.elvefen.pokr.common.model.account.iAccount;
import com.elvefen.pokr.common.model.client.iClient;
import com.elvefen.pokr.common.model.lobby.iLobby;
import com.elvefen.pokr.common.model.purchases.iChipsPurchaseList;
import com.elvefen.pokr.common.view.AbstractViewFactory;
import com.elvefen.pokr.common.view.game.GameView;
import com.elvefen.pokr.common.view.game.factrory.BitmapFactory;
import com.elvefen.pokr.common.view.game.factrory.FontFactory;
import com.elvefen.pokr.common.view.game.iGameView;
import com.elvefen.pokr.common.view.game.iTableDialogView;
import com.elvefen.pokr.common.view.game.painter.CardPainter;
import com.elvefen.pokr.common.view.game.painter.SmoothRotationCardPainter;
import com.elvefen.pokr.common.view.iView;
import com.elvefen.pokr.common.view.lobby.iDailyChipsBonusView;
import com.elvefen.pokr.common.view.lobby.iInfoMessageView;

public class AndroidViewFactory extends AbstractViewFactory {

    static {
        // Runs once when the class is initialised, so both global factories are set before any
        // method here can create a view.
        BitmapFactory.setInstance(new GLBitmapFactory());
        FontFactory.setInstance(new AndroidFontFactory());
    }

    @Override
    public iView createConnectingView() {
        // Returns the shared ConnectingView rather than a new one, so every caller gets the same
        // screen object.
        return ConnectingView.getInstance();
    }

    @Override
    public iView createLoginView(iClient client,
                                 iClientController clientController) {
        // A new login screen is created on each call, tied to the given client model and its
        // controller.
        return new LoginView(client, clientController);
    }

    @Override
    public iView createLobbyView(iLobby lobby,
                                 iLobbyController lobbyController) {
        return new LobbyView(lobby, lobbyController);
    }

    @Override
    public iGameView createGameView(iGameController gameController) {
        // Wraps the shared GLGameView in a ForwardingGameViewDelegate and hands it to the common
        // GameView with the controller, so every game view made here is backed by the same
        // GLGameView.
        return new GameView(gameController,
                new ForwardingGameViewDelegate(GLGameView.getInstance()));
    }

    @Override
    public iView createProfileView(iAccount account,
                                   iAccountController accountController) {
        return new ProfileView(account, accountController);
    }

	@Override
	public iView createBuyChipsView(iChipsPurchaseList purchaseList, iChipsPurchaseController chipsPurchaseController) {
		// As with the other screens, a new instance is built per call from the purchase list and
		// the controller that handles chip purchases.
		return new BuyChipsView(purchaseList, chipsPurchaseController);
	}
    
    @Override
    public iTableDialogView createPlayerBrokeDialogView(iGameController gameController) {
        // Table dialogs are built fresh with the game controller they act through.
        return new PlayerBrokeDialog(gameController);
    }

    @Override
    public iTableDialogView createPlayerBecameIdleView(iGameController gameController) {
        return new IdlePlayerSitInDialog(gameController);
    }

    @Override
    public iView createWaitingForAnotherPlayerView(iGameController gameController) {
        return new WaitingForAnotherPlayerDialog(gameController);
    }

    /**
     * The lobby-side dialogs take the account controller rather than the game controller.
     */
    @Override
    public iDailyChipsBonusView createDailyChipsBonusView(iAccountController accountController) {
        return new DailyChipsBonusDialog(accountController);
    }

    @Override
    public iInfoMessageView createInfoMessageView(iAccountController accountController) {
        return new InfoMessageDialog(accountController);
    }

    @Override
    public iView createOptionsView() {
        // Options, help, table-changed and wait-next-hand views take no arguments and are created
        // anew on each call.
        return new OptionsView();
    }

    @Override
    public iView createHelpView() {
        return new HelpView();
    }

    @Override
    public iView createNotEnoughChipsDialog(iLobbyController lobbyController) {
        return new NotEnoughChipsDialog(lobbyController);
    }

    @Override
    public iView createNoTableAvailableDialog(iLobbyController lobbyController) {
        return new NoTablesAvailableDialog(lobbyController);
    }

    @Override
    public iView createConnectFailedView(iClientController clientController) {
        return new ConnectFailedDialog(clientController);
    }

    @Override
    public iView createTableChangedView() {
        return new TableChangedDialog();
    }

    @Override
    public iView createWaitNextHandView() {
        return new WaitNextHandDialog();
    }

    @Override
    public CardPainter createPocketCardPainter() {
        // Each caller gets its own SmoothRotationCardPainter instance for pocket cards.
        return new SmoothRotationCardPainter();
    }
}

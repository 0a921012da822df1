/*
 * Top-level controller that owns one client connection and wires up the account, lobby and chips
 * purchase controllers once login succeeds. The constructor builds the connecting, help and
 * options views, the Client and its controller, and the like-it dialog controller. The other
 * controllers are created only in onClientLoggedIn, so the methods that use them depend on a prior
 * login. Child controllers call back here for views, errors and player reloads, and most app-level
 * requests are passed on to the iApplication.
 */
package com.elvefen.pokr.common.controller.app;

import com.elvefen.common.thread.SafeRunnable;
import com.elvefen.pokr.common.app.PokerSettings;
import com.elvefen.pokr.common.controller.account.AccountController;
import com.elvefen.pokr.common.controller.account.iChipsPurchaseController;
import com.elvefen.pokr.common.controller.client.ClientController;
import com.elvefen.pokr.common.controller.lobby.LobbyController;
import com.elvefen.pokr.common.model.account.Account;
import com.elvefen.pokr.common.model.client.Client;
import com.elvefen.pokr.common.model.lobby.Lobby;
import com.elvefen.pokr.common.util.PlatformUtils;
import com.elvefen.pokr.common.view.AbstractViewFactory;
import com.elvefen.pokr.common.view.iView;

import org.evbelor.common.elements.player.Player;

public class AppController implements
								iAppController{

	protected AccountController accountController;
	protected LobbyController lobbyController;
	protected iChipsPurchaseController chipsPurchaseController;
	
	private LikeItDialogController likeItDialogController;
	private iApplication application;
	
	private final AbstractViewFactory viewFactory;
	protected ClientController clientController;
	private iView connectingView;
	protected iView helpView;
	protected iView optionsView;

	public AppController(String deviceID, String serverAddress, AbstractViewFactory viewFactory, iApplication application) {
		this.application = application;
		this.viewFactory = viewFactory;
		// Registers the factory as the shared instance; each new AppController overwrites it with
		// its own argument.
		AbstractViewFactory.setInstance(viewFactory);
		
		connectingView = viewFactory.createConnectingView();
		
		Client client = new Client(serverAddress, PokerSettings.SERVER_PORT, deviceID,
				PlatformUtils.getInstance().getAppPlatform(),
				application.getAppVersion(),
				application.isBotMode());
		clientController = new ClientController(client, this);

		likeItDialogController = new LikeItDialogController(this);
		
		helpView = viewFactory.createHelpView();
		optionsView = viewFactory.createOptionsView();
	}
	
	public void execConnect() {
		clientController.execConnect();
	}

	public void execDisconnect(SafeRunnable runnable) {
		clientController.execDisconnect(runnable);
	}

	public void execShutDown() {
		clientController.execShutDown();
	}
	
	public void execCheckDailyChipsBonus(boolean ui) {
		accountController.execCheckDailyChipsBonus(ui);
	}
	
	public void onClientLoggedIn(Lobby lobby, Account account) {
		// Built first, and its constructor makes itself the account's handler before the lobby and
		// purchase controllers are created.
		this.accountController = new AccountController(account, this);
		this.lobbyController = createLobbyController(lobby);
		this.chipsPurchaseController = application.createChipsPurchaseController(
				account.getPlayerId().getId(),
				this);
		// Lobby login handling runs before the account's, which starts the info message and bonus
		// sequence.
		lobbyController.onClientLoggedIn();
		accountController.onClientLoggedIn();
	}

	/**
	 * Overridable hook for a specialised lobby controller; it is called only from
	 * onClientLoggedIn.
	 */
	protected LobbyController createLobbyController(Lobby lobby) {
		return new LobbyController(lobby, this);
	}
	
	public void onTableClosed(boolean beSilent) {
		// Reloads the player after every table close without a persistence reload; the like-it
		// counter advances only for non-silent closes.
		accountController.execLoadPlayer(false);
		if (!beSilent){
			likeItDialogController.onTableClosed();
		}
	}
	
	public void execLogout() {
		clientController.execLogout();
	}

	public void showProfileView(){
		accountController.showProfileView();
		}
	
	public void showBuyChipsView(){
		chipsPurchaseController.showView();
		}
	
	public void onChipsPurchased() {
		// Passes true to request a persistence reload, unlike the false used after a table close
		// or a daily bonus.
		accountController.execLoadPlayer(true);
	}
	
	public void execUpdatePlayer(Player player){
		accountController.execUpdatePlayer(player);
	}
	
	public void showConnectingView(){
		connectingView.doShow();
	}

	public void closeConnectingView(){
		connectingView.doClose();
	}
	
	@Override
	public void showOptionsView() {
		optionsView.doShow();
	}

	public AbstractViewFactory getViewFactory() {
		return viewFactory;
	}

	public void onReconnectSucceeded() {
		lobbyController.onReconnectSucceeded();
	}

	/**
	 * This can run before login, so the lobby and account controllers are null-checked, while the
	 * connecting and options views exist from the constructor.
	 */
	public void onConnectionLost() {
		showConnectingView();
		optionsView.doClose();
		if (lobbyController != null){
			lobbyController.onConnectionLost();
		}
		if (accountController != null){
			accountController.onConnectionLost();
		}
	}

	@Override
	public void showHelpView() {
		helpView.doShow();
	}

	public void handleRemoteLogout() {
		clientController.handleRemoteLogout();
	}

	public void onAppUpdateNeeded() {
		application.onUpdateNeeded();
	}
	
	public void onError(String where, boolean fatal) {
		application.onError(where, fatal);
	}

	public void onError(String where, Throwable t) {
		application.onError(where, t);
	}

	public void exit(boolean commitPersistence, boolean forced) {
		application.exit(commitPersistence, forced);
	}

	public void showLikeItDialog() {
		application.showLikeItDialog();
	}
	
	public boolean wasLikeItDialogShown() {
		return application.wasLikeItDialogShown();
	}

	public boolean isBotMode() {
		return application.isBotMode();
	}

	public int getMaxChatMessageLength() {
		return clientController.getMaxChatMessageLength();
	}

	@Override
	public boolean isGameViewShown() {
		// Returns false before login, when no lobby controller exists yet.
		return lobbyController != null && lobbyController.isGameViewShown();
	}
	
}

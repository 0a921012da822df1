/*
 * Runs a second logged-in client inside the test process, built from the project's AppController,
 * with this object serving as both its view factory and its iApplication. The constructor connects
 * and blocks until the controller's lobbyController field is set. playNow then blocks until the
 * table handed over through createGameView has a seat for this player. game and table are filled
 * only by that view, so id, toAct and act need playNow to have finished first. The error, exit and
 * update callbacks do nothing, so this client's failures go unseen.
 */
package com.elvefen.pokr.android.view.game;

import com.elvefen.pokr.AppHarness;
import com.elvefen.pokr.common.controller.account.iChipsPurchaseController;
import com.elvefen.pokr.common.controller.app.AppController;
import com.elvefen.pokr.common.controller.app.iApplication;
import com.elvefen.pokr.common.controller.game.iGameController;
import com.elvefen.pokr.common.model.game.Seat;
import com.elvefen.pokr.common.model.game.iGameTable;
import com.elvefen.pokr.common.view.AbstractBotGameView;
import com.elvefen.pokr.common.view.AbstractViewFactory;
import com.elvefen.pokr.common.view.EmptyViewFactory;
import com.elvefen.pokr.common.view.game.iGameView;

import org.evbelor.common.api.lobby.holdemtable.event.NextPlayerEvent;
import org.evbelor.common.elements.player.PlayerId;

/**
 * A second player in the same process: the project's own AppController, with views that show
 * nothing, acting only when the test says so (or checking/calling on its own with autoPlay).
 */
public class Opponent extends EmptyViewFactory implements iApplication {

	private final AppHarness app;
	final AppController controller;
	public iGameController game;
	public iGameTable table;
	/**
	 * Volatile because the test thread sets it while the game view's callbacks read it, possibly
	 * on another thread.
	 */
	public volatile boolean autoPlay;

	public Opponent(String pin, AppHarness app) {
		this.app = app;
		// The global factory instance is saved before the controller is built and set back
		// afterwards, so whatever that constructor does to it, the app under test keeps its own
		// factory.
		AbstractViewFactory appFactory = AbstractViewFactory.getInstance();
		controller = new AppController(pin, "localhost", this, this);
		AbstractViewFactory.setInstance(appFactory);
		controller.execConnect();
		// The login counts as done once the controller's lobbyController field is non-null.
		app.waitFor(pin + " logged in", () -> TableRun.get(controller, "lobbyController") != null);
	}

	/** Play now, as the lobby's button does, until seated. */
	public Opponent playNow() {
		((com.elvefen.pokr.common.controller.lobby.LobbyController) TableRun.get(controller, "lobbyController")).execPlayNow();
		// Seated means the table has arrived through doShow and holds a seat for the local player
		// id.
		app.waitFor("opponent seated", () -> table != null && table.getSeat(table.getLocalPlayerId()) != null);
		return this;
	}

	public PlayerId id() {
		return table.getLocalPlayerId();
	}

	public boolean toAct() {
		return table != null && table.isNextToAct(id());
	}

	/** Acts (iGameTable action codes) once it is this player's turn. */
	public void act(int action, long raise) {
		// act waits for this player's turn and then acts; idle(20) lets the app under test take in
		// the resulting events.
		app.waitFor("opponent's turn", this::toAct);
		game.execAction(action, raise);
		app.idle(20);
	}

	public void disconnect() {
		// The controller is shut down before the disconnect, and the disconnect is passed null.
		controller.execShutDown();
		controller.execDisconnect(null);
	}

	@Override
	public iGameView createGameView(iGameController gameController) {
		game = gameController;
		return new AbstractBotGameView(gameController) {
			protected int getSumOfChances() {
				return 99;
			}

			public void doShow(iGameTable t) {
				table = t;
				Opponent.this.table = t;
				// The view registers itself as the table's observer, which is how onNextPlayer
				// gets called.
				t.setObserver(this);
			}

			public void onNextPlayer(NextPlayerEvent e) {
				// Auto play acts only on this player's own turn, and it goes through the
				// AppController rather than the game controller that act uses.
				if (autoPlay && e.getPlayerId().equals(id()))
					controller.execAction(1, 0);
			}

			public void onPlayerBroke() {
			}

			public void showPlayerPopup(Seat seat) {
			}

			public void hideProfilePopup() {
			}

			public boolean isProfilePopupShown() {
				return false;
			}

			public boolean isChatShown() {
				return false;
			}

			public boolean isRaiseSliderShown() {
				return false;
			}

			public boolean isShown() {
				return true;
			}
		};
	}

	public void onUpdateNeeded() {
	}

	public void onError(String message, boolean fatal) {
	}

	public void onError(String message, Throwable exception) {
	}

	public void exit(boolean commitPersistence, boolean forced) {
	}

	public String getAppVersion() {
		return "1.0";
	}

	public void showLikeItDialog() {
	}

	public boolean wasLikeItDialogShown() {
		return true;
	}

	public boolean isBotMode() {
		return true;
	}

	public iChipsPurchaseController createChipsPurchaseController(long accountId, AppController appController) {
		// Null, so this client has no chips purchase controller.
		return null;
	}
}

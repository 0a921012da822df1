/*
 * Connects a game table model to a platform delegate that does the real drawing and input. As the
 * table's observer it turns game events into painter updates on TablePainter, plays a matching
 * sound, and recomputes the action controls it hands to the delegate. The constructor wires the
 * delegate, the factories and the painters, and schedules a repaint timer that starts paused.
 * doShow(table) stores the table, registers as its observer and resumes repainting, and doClose
 * pauses and detaches again. Most queries and event handlers read the stored table, so they need
 * doShow to have run first.
 */
package com.elvefen.pokr.common.view.game;

import com.elvefen.common.thread.EventThreadExecutor;
import com.elvefen.common.thread.SafeRunnable;
import com.elvefen.common.timer.PausableTimerTask;
import com.elvefen.common.timer.UniversalTimer;
import com.elvefen.pokr.common.app.MyPersistence;
import com.elvefen.pokr.common.app.PokerSettings;
import com.elvefen.pokr.common.controller.game.iGameController;
import com.elvefen.pokr.common.model.game.Seat;
import com.elvefen.pokr.common.model.game.iGameTable;
import com.elvefen.pokr.common.model.game.iGameTableObserver;
import com.elvefen.pokr.common.util.PlatformUtils;
import com.elvefen.pokr.common.view.game.factrory.RoundRectangleFactory;
import com.elvefen.pokr.common.view.game.factrory.TextLabelFactory;
import com.elvefen.pokr.common.view.game.painter.PlayerPainter;
import com.elvefen.pokr.common.view.game.painter.ProfilePopupPainter;
import com.elvefen.pokr.common.view.game.painter.TablePainter;

import org.evbelor.client.common.gamestate.GameState;
import org.evbelor.common.api.lobby.holdemtable.event.CallEvent;
import org.evbelor.common.api.lobby.holdemtable.event.ChatMessageEvent;
import org.evbelor.common.api.lobby.holdemtable.event.CheckEvent;
import org.evbelor.common.api.lobby.holdemtable.event.ConfigChangeEvent;
import org.evbelor.common.api.lobby.holdemtable.event.FoldEvent;
import org.evbelor.common.api.lobby.holdemtable.event.JoinTableEvent;
import org.evbelor.common.api.lobby.holdemtable.event.NewDealEvent;
import org.evbelor.common.api.lobby.holdemtable.event.NewRoundEvent;
import org.evbelor.common.api.lobby.holdemtable.event.NextPlayerEvent;
import org.evbelor.common.api.lobby.holdemtable.event.RaiseEvent;
import org.evbelor.common.api.lobby.holdemtable.event.ShowHandEvent;
import org.evbelor.common.api.lobby.holdemtable.event.WinnerEvent;
import org.evbelor.common.elements.cards.CardSet;
import org.evbelor.common.elements.player.PlayerId;
import org.evbelor.common.elements.player.SeatedPlayer;
import org.evbelor.common.elements.table.SeatId;

public class GameView implements iGameTableObserver, iGameView {

	/**
	 * The repaint period is 1000 / 27 = 37 ms, since integer division truncates.
	 */
	private static final int INVALIDATE_FPS = 27;
	public static boolean drawVacantSeats = false;

	/**
	 * Each tick asks the delegate to repaint, but only while the task is resumed between doShow
	 * and doClose.
	 */
	private PausableTimerTask regularInvalidate = new PausableTimerTask(
			"GameView.regularInvalidate") {
		protected void doRun() {
			GameView.this.doInvalidate();
		};
	};

	private iGameTable table;
	private iGameController controller;
	private iGameViewDelegate delegate;

	private TablePainter tablePainter;
	private ProfilePopupPainter profilePopupPainter;

	/**
	 * The delegate is initialised with this view and installed as the text-label and
	 * round-rectangle factory before either painter is constructed.
	 */
	public GameView(iGameController controller, iGameViewDelegate delegate) {
		this.controller = controller;
		this.delegate = delegate;

		delegate.init(controller, this);

		TextLabelFactory.setInstance(delegate);
		RoundRectangleFactory.setInstance(delegate);

		tablePainter = new TablePainter(this);

		// The task is paused before scheduling, so the first run at delay 0 and every later tick
		// does nothing until doShow resumes it.
		regularInvalidate.pause();
		UniversalTimer.getInstance().schedule(regularInvalidate, 0,
				1000 / getInvalidateFPS());

		profilePopupPainter = new ProfilePopupPainter(this);
	}

	/**
	 * The table is stored before registering as observer, so events arriving right away find a
	 * non-null table; repainting resumes last.
	 */
	public void doShow(iGameTable table) {
		this.table = table;
		table.setObserver(this);
		tablePainter.onTableShown();
		delegate.doShow(table);
		regularInvalidate.resume();
	}

	/**
	 * Only the table-taking variant is supported; this no-argument form always throws
	 * IllegalArgumentException.
	 */
	public void doShow() {
		throw new IllegalArgumentException(
				"GameView.doShow() is not available");
	}

	/**
	 * Only detaches the observer; the table field stays set, so draw still paints the last table
	 * if called afterwards.
	 */
	public void doClose() {
		regularInvalidate.pause();
		if (table != null) {
			table.setObserver(null);
		}
		delegate.doClose();
	}

	public void doInvalidate() {
		delegate.doInvalidate();
	}

	/**
	 * Reads the table through getTable(), so it fails with a NullPointerException before the first
	 * doShow.
	 */
	public int getSeatsCount() {
		return getTable().getSeats().getCount();
	}

	public int getSeatCenterX(int seatId) {
		return tablePainter.getSeatCenterX(seatId);
	}

	public int getSeatCenterY(int seatId) {
		return tablePainter.getSeatCenterY(seatId);
	}

	/**
	 * Seat size is the size of the player background bitmap, the same for every seat.
	 */
	public int getSeatWidth() {
		return PlayerPainter.BG_BITMAP.getWidth();
	}

	public int getSeatHeight() {
		return PlayerPainter.BG_BITMAP.getHeight();
	}

	public boolean isLocalPlayerSittingIn() {
		return (getTable().getSeat(getTable().getLocalPlayerId()) != null);
	}

	/**
	 * Nothing is drawn until a table is shown; the profile popup is painted after the table so it
	 * lies on top.
	 */
	public void draw(Object canvas) {
		if (table != null) {
			tablePainter.draw(canvas);
			profilePopupPainter.draw(canvas);
		}
	}

	public void releaseResources() {
		tablePainter.releaseResources();
	}

	/**
	 * Becoming visible sets the backlight timeout to PokerSettings.BACKLIGHT_TIMEOUT and refreshes
	 * the table painter; becoming hidden sets it to 0 and closes any profile popup.
	 */
	public void onVisibilityChange(boolean visible) {
		if (visible) {
			disableBacklightTimeout();
			tablePainter.onTableShown();
		} else {
			enableBacklightTimeout();
			hideProfilePopup();
		}
	}

	public void onCall(CallEvent callEvent) {
		tablePainter.onBetChanged(getSeat(callEvent.getPlayerId()));
		getSoundController().playCall();
	}

	public void onCheck(CheckEvent checkEvent) {
		getSoundController().playCheck();
	}

	public void onFold(FoldEvent foldEvent) {
		getSoundController().playFold();
	}

	public void onJoinTable(JoinTableEvent joinTableEvent) {
	}

	/**
	 * A batch of 3 cards plays the three-card sound; any other size, for example a single turn or
	 * river card, plays the single-card sound.
	 */
	public void onNewCommunityCards(CardSet newCommunityCards) {
		tablePainter.onNewCommunityCards();
		playNewCommunityCardsSound(newCommunityCards);
	}

	private void playNewCommunityCardsSound(CardSet newCommunityCards) {
		if (newCommunityCards.size() == 3) {
			getSoundController().playOverturnThreeCards();
		} else {
			getSoundController().playOverturnCard();
		}
	}

	public void onNextPlayer(NextPlayerEvent nextPlayerEvent) {
		onNextPlayer(nextPlayerEvent.getPlayerId());
	}

	private void onNextPlayer(PlayerId nextTurn) {
		tablePainter.onNextPlayer(nextTurn);
	}

	public void onNewRound(NewRoundEvent newRoundEvent) {
		tablePainter.onNewRound(newRoundEvent.getRound());
	}

	/**
	 * A null event skips the bet repaint but still plays the raise sound.
	 */
	public void onRaise(RaiseEvent raiseEvent) {
		if (raiseEvent != null) {
			tablePainter.onBetChanged(getSeat(raiseEvent.getPlayerId()));
		}
		getSoundController().playRaise();
	}

	public void onTableSeatChanged(Seat seat,
			SeatedPlayer player) {
		tablePainter.updateSeatPainters(seat);
		delegate.onTableSeatChanged(seat, player);
	}

	public void onWinner(WinnerEvent winnerEvent) {
		tablePainter.onWinner(winnerEvent.getWinners());
	}

	public void onConfigChange(ConfigChangeEvent configChange) {
	}

	/**
	 * Goes through onBet first, so an all-in triggers the call sound and then the all-in sound.
	 */
	public void onAllIn(PlayerId playerId, long movedAmount) {
		onBet(playerId, movedAmount);
		getSoundController().playAllIn();
	}

	public void onBet(PlayerId playerId, long movedAmount) {
		tablePainter.onBetChanged(getSeat(playerId));
		getSoundController().playCall();
	}

	public void onNewPocketCards(SeatId seatId, CardSet newPocketCards) {
		getSoundController().playOverturnCard();
	}

	public void onNewDeal(NewDealEvent newDealEvent) {
		tablePainter.onNewDeal();
	}

	public void onShowHand(ShowHandEvent showHandEvent) {
		tablePainter.onShowHand(
				getSeat(showHandEvent.getShowdownPlayer().getPlayerId()),
				showHandEvent.getShowdownPlayer().getHandDescription());
	}

	/**
	 * The controls are recomputed on the event thread, and the calling thread blocks until that
	 * run finishes.
	 */
	public void onGameStateChanged() {
		EventThreadExecutor.executeAndWait(new SafeRunnable(
				"GameView.onGameStateChanged()") {
			@Override
			protected void safeRun() throws Exception {
				GameView.this.updateControls();
			}
		});
	}

	public void onPlayerBroke() {
	}

	public void onChatMessage(ChatMessageEvent chatMessageEvent) {
		tablePainter.onChatMessage(chatMessageEvent.getPlayerId(),
				chatMessageEvent.getMessage());
	}

	/**
	 * Uses the table field directly, so it needs doShow to have set a table.
	 */
	protected Seat getSeat(PlayerId id) {
		return table.getSeat(id);
	}

	public int getViewportWidth() {
		return delegate.getViewportWidth();
	}

	public int getViewportHeight() {
		return delegate.getViewportHeight();
	}

	public int getTableCapacity() {
		return PokerSettings.MAX_PLAYERS;
	}

	public iGameTable getTable() {
		return table;
	}

	private int getInvalidateFPS() {
		return INVALIDATE_FPS;
	}

	/**
	 * Every value defaults to false or 0 unless there is a game state and the local player has a
	 * seat; largestBet only needs the game state. The raise bounds are filled in only when the
	 * local player is next to act. Example: a state with largest bet 40 and no local seat gives
	 * the delegate false, false, false, 0, 0, 0, 0, 40.
	 */
	private void updateControls() {
		GameState gameState = table.getGameState();
		PlayerId playerId = table.getLocalPlayerId();
		Seat seat = table.getSeat(playerId);
		boolean canAct = false;
		boolean canBet = false;
		boolean canRaise = false;
		long callValue = 0;
		long minRaiseValue = 0;
		long maxRaiseValue = 0;
		long stackSize = 0;
		long largestBet = gameState != null ? gameState.getLargestBet() : 0;
		if (gameState != null && seat != null) {
			canAct = (seat.isActivelyPlaying() && !table.isGameOver() && table
					.hasNextToAct());
			canBet = table.isNextToAct(playerId);
			callValue = gameState.getCallValue(playerId);
			stackSize = seat.getStackSize();
			canRaise = table.isBetRaised();
			if (canBet) {
				minRaiseValue = gameState.getLowerRaiseBound();
				maxRaiseValue = gameState.getUpperRaiseBound();
			}
		}
		delegate.updateControls(canAct, canBet, canRaise, callValue,
				minRaiseValue, maxRaiseValue, stackSize, largestBet);
	}

	/**
	 * Does nothing while the app is in the background. Vibration also depends on the persisted
	 * setting, but the bell always plays when in the foreground.
	 */
	public void alertOnNextPlayer() {
		if (PlatformUtils.getInstance().isForeground()) {
			disableBacklightTimeout();
			if (MyPersistence.isVibroEnabled()) {
				PlatformUtils.getInstance().vibrate(PokerSettings.VIBRATION_DURATION);
			}
			getSoundController().playBell();
		}
	}

	private void disableBacklightTimeout() {
		PlatformUtils.getInstance().updateBacklightTimeout(PokerSettings.BACKLIGHT_TIMEOUT);
	}

	private void enableBacklightTimeout() {
		PlatformUtils.getInstance().updateBacklightTimeout(0);
	}

	private iSoundController getSoundController() {
		return PlatformUtils.getInstance().getSoundController();
	}

	/**
	 * Tapping an empty seat does nothing; otherwise the popup painter gets the player before the
	 * delegate shows the popup.
	 */
	public void showPlayerPopup(Seat seat) {
		SeatedPlayer player = seat.getPlayer();
		if (player != null) {
			profilePopupPainter.setPlayer(player);
			delegate.showProfilePopup();
		}
	}

	public void hideProfilePopup() {
		delegate.hideProfilePopup();
	}

	public boolean isChatShown() {
		return delegate.isChatShown();
	}

	public boolean isProfilePopupShown() {
		return delegate.isProfilePopupShown();
	}

	public boolean isRaiseSliderShown() {
		return delegate.isRaiseSliderShown();
	}

	public boolean isShown() {
		return delegate.isShown();
	}

	public int getFocusedSeatID() {
		return delegate.getFocusedSeatID();
	}

}

/*
 * Draws the poker table each frame and runs the chip and winner animation flow. The layers go in
 * order: background and dealer bitmaps, community cards, status message, pot, then every seat in
 * several passes. Game events (new round, show hand, winner) call startCollectingBets, which sends
 * every seat's bets toward the pot. Each draw then checks whether any seat is still collecting
 * chips. Once none is, the pot total is refreshed and, at game over, winners are handed their
 * gains one at a time through moveNextGain and onGainMoved. Seat painters are indexed by seat id,
 * and tableCapacity from updateSeatPainters limits most seat loops.
 */
package com.elvefen.pokr.common.view.game.painter;

import com.elvefen.common.AppDisplay;
import com.elvefen.pokr.common.app.PokerSettings;
import com.elvefen.pokr.common.app.Texts;
import com.elvefen.pokr.common.model.game.Seat;
import com.elvefen.pokr.common.model.game.TableSeats;
import com.elvefen.pokr.common.model.game.iGameTable;
import com.elvefen.pokr.common.view.game.GameView;
import com.elvefen.pokr.common.view.game.drawable.iBitmap;
import com.elvefen.pokr.common.view.game.drawable.iDrawable;
import com.elvefen.pokr.common.view.game.drawable.iTextLabel;
import com.elvefen.pokr.common.view.game.factrory.BitmapFactory;
import com.elvefen.pokr.common.view.game.factrory.TextLabelFactory;

import j2me.util.Collection;
import j2me.util.Iterator;

import org.evbelor.common.elements.cards.CardSet;
import org.evbelor.common.elements.player.PlayerId;
import org.evbelor.common.elements.player.Winner;
import org.evbelor.common.elements.table.Round;
import org.evbelor.common.elements.table.SeatId;

public class TablePainter implements iDrawable {

	public static final int DEALER_CENTER_X = AppDisplay.scaleByX(235);
	public static final int DEALER_CENTER_Y = AppDisplay.scaleByY(320);

	private static final iBitmap BG_BITMAP = BitmapFactory.getInstance()
			.createBitmap("table_background");
	private static final iBitmap DEALER_WOMAN_BITMAP = BitmapFactory
			.getInstance().createBitmap("dealer_woman");
	private static final int CENTER_X = AppDisplay.scaleByX(240);
	private static final int CENTER_Y = AppDisplay.scaleByY(196);

	/**
	 * Sized for the largest table, but only the first tableCapacity painters are drawn, updated or
	 * reset. The constructor, releaseResources and startCollectingBets cover every painter.
	 */
	private SeatPainter[] seatPainters = new SeatPainter[PokerSettings.MAX_PLAYERS];

	private GameView gameView;
	private CommunityCardsPainter communityCardsPainter;
	private PotPainter potPainter;
	private StatusMessagePainter statusMessagePainter;
	private iTextLabel[] playerActionLabels;

	/**
	 * Stays 0 until updateSeatPainters runs, so until then the seat loops in draw, reset and
	 * onNewDeal do nothing.
	 */
	private int tableCapacity;

	/**
	 * Set once bets are collected at game over, and cleared when the first gain starts moving.
	 */
	private boolean shouldStartMovingGains;
	/**
	 * True from startCollectingBets until a frame finds no seat still collecting chips.
	 */
	private boolean isCollectingBets;
	private boolean hasUncollectedChips;
	/**
	 * Walked one winner per gain animation; null when there is nothing left to hand out.
	 */
	private Iterator winners;

	/**
	 * The seat whose card reveal must end before gains move. onNewDeal sets it to the local
	 * player's seat, and onShowHand moves it to the last non-local seat that shows.
	 */
	private SeatPainter lastShowdownSeatPainter;

	public TablePainter(GameView gameView) {
		this.gameView = gameView;
		for (int i = 0; i < getSeatPainterCount(); i++) {
			seatPainters[i] = new SeatPainter(this);
		}
		communityCardsPainter = new CommunityCardsPainter(this);
		potPainter = new PotPainter(this);
		statusMessagePainter = new StatusMessagePainter(this);

		// Builds one label per action text up front; texts shorter than BIG_TEXT_LENGTH get the
		// big font.
		playerActionLabels = new iTextLabel[Texts.ACTION_TEXTS.length];
		for (int i = 0; i < playerActionLabels.length; i++) {
			playerActionLabels[i] = TextLabelFactory.getInstance()
					.createTextLabel(PlayerPainter.WIDTH,
							PlayerPainter.LABEL_HEIGHT);
			playerActionLabels[i].update(Texts.ACTION_TEXTS[i],
					Texts.ACTION_TEXTS[i].length() < PlayerPainter.BIG_TEXT_LENGTH ? PlayerPainter.PLAYER_LABEL_BIG_FONT
							: PlayerPainter.PLAYER_LABEL_SMALL_FONT, -1);
		}
	}

	@Override
	public void draw(Object canvas) {
		drawBackground(canvas);
		communityCardsPainter.draw(canvas);
		statusMessagePainter.draw(canvas);
		potPainter.draw(canvas);
		drawSeats(canvas);
		// Runs after the seats draw so this frame's chip movement is counted before the gain step
		// below checks its state.
		updateUncollectedChips();
		startMovingGainsIfNeeded();
	}

	private void drawSeats(Object canvas) {
		SeatId dealerSeatId = gameView.getTable().getDealerSeatId();
		// Starts drawing at the seat after the dealer, so the dealer's seat is drawn last in each
		// step. For capacity 6 and dealer id 2 the order is 3, 4, 5, 0, 1, 2.
		int dealerOffset = dealerSeatId != null ? dealerSeatId.getId() + 1 : 0;
		final int[] drawingSteps = SeatPainter.DRAWING_STEPS;

		// Steps form the outer loop, so every seat finishes one drawing step before any seat
		// starts the next, which layers each step over all seats.
		for (int drawingStepId = 0; drawingStepId < drawingSteps.length; drawingStepId++) {
			for (int seatPainterId = 0; seatPainterId < tableCapacity; seatPainterId++) {
				SeatPainter seatPainter = seatPainters[(seatPainterId + dealerOffset)
						% tableCapacity];
				seatPainter.drawStep(canvas, drawingSteps[drawingStepId]);
			}
		}
	}

	private void updateUncollectedChips() {
		hasUncollectedChips = false;
		for (int i = 0; i < tableCapacity; i++) {
			SeatPainter seatPainter = seatPainters[i];
			hasUncollectedChips |= seatPainter.isCollectingChips();
		}
		// Fires only once per collection, because onBetsCollected clears isCollectingBets.
		if (isCollectingBets && !hasUncollectedChips) {
			onBetsCollected();
		}
	}

	public void updateSeatPainters(Seat changedSeat) {

		iGameTable table = getTable();
		TableSeats seats = table.getSeats();
		tableCapacity = table.getSeats().getCount();

		SeatPainter changedSeatPainter = getSeatPainter(changedSeat);
		if (changedSeatPainter != null) {
			changedSeatPainter.onSeatChanged();
		}

		final PlayerId localPlayer = table.getLocalPlayerId();
		Seat seat = seats.getSeat(localPlayer);
		// The shift puts the local player's seat at position 0. With capacity 6 and local seat id
		// 4 the shift is 2, so seat 4 maps to 0, seat 5 to 1 and seat 0 to 2. Without a local
		// seat, positions equal seat ids.
		int seatPositionShift = 0;
		if (seat != null) {
			seatPositionShift = tableCapacity - seat.getId().getId();
		}

		for (int i = 0; i < tableCapacity; i++) {
			getSeatPainter(i).updateSeat(seats.getSeat(i),
					(i + seatPositionShift) % tableCapacity);
		}
	}

	private void drawBackground(Object canvas) {
		BG_BITMAP.draw(canvas, gameView.getViewportWidth() / 2,
				gameView.getViewportHeight() / 2);
		DEALER_WOMAN_BITMAP.draw(canvas, DEALER_CENTER_X, DEALER_CENTER_Y);
	}

	@Override
	public void releaseResources() {
		potPainter.releaseResources();
		for (int i = 0; i < getSeatPainterCount(); i++) {
			getSeatPainter(i).releaseResources();
		}
		for (int i = 0; i < playerActionLabels.length; i++) {
			playerActionLabels[i].releaseResources();
		}
		statusMessagePainter.releaseResources();
	}

	@Override
	public void onVisibilityChange(boolean visible) {
	}

	public void onNewCommunityCards() {
		communityCardsPainter.onCommunityCardsChanged();
	}

	public void onTableShown() {
		reset();
		updateSeatPainters(null);
		// Pot, cards and seat state are rebuilt only while a game is running; at game over the
		// table stays in its reset state.
		if (getTable() != null && !getTable().isGameOver()) {
			communityCardsPainter.makeAllCardsVisible();
			potPainter.setPotAmount(getTable().getPotSize());
			for (int i = 0; i < tableCapacity; i++) {
				getSeatPainter(i).onTableShown();
			}
			if (getTable().isNextToAct(getTable().getLocalPlayerId())) {
				onNextPlayer(getTable().getLocalPlayerId());
			}
		}
	}

	/**
	 * has no concerns about GAME OVER
	 */
	public void reset() {
		isCollectingBets = false;
		communityCardsPainter.reset();
		statusMessagePainter.reset();
		potPainter.setPotAmount(0L);
		for (int i = 0; i < tableCapacity; i++) {
			getSeatPainter(i).reset();
		}
		lastShowdownSeatPainter = null;
		shouldStartMovingGains = false;
		hasUncollectedChips = false;
		winners = null;
	}

	public void onNewDeal() {
		reset();
		Seat localPlayerSeat = getTable().getSeat(getTable().getLocalPlayerId());
		// Until another player shows a hand, the local player's seat is the one whose reveal
		// delays gains.
		lastShowdownSeatPainter = localPlayerSeat == null ? null
				: getSeatPainter(localPlayerSeat);
		for (int i = 0; i < tableCapacity; i++) {
			getSeatPainter(i).onNewDeal();
		}
	}

	public void onNextPlayer(PlayerId playerId) {
		statusMessagePainter.onNextPlayer(playerId);
	}

	public void onShowHand(Seat seat, String shortHandDescription) {
		startCollectingBets();
		SeatPainter seatPainter = getSeatPainter(seat);
		seatPainter.onShowHand(shortHandDescription);
		// A show by the local player does not replace the blocking seat.
		if (!seat.isOccupiedByLocalPlayer()) {
			lastShowdownSeatPainter = seatPainter;
		}
		statusMessagePainter.onShowHand();
	}

	public void onBetChanged(Seat seat) {
		getSeatPainter(seat).onBetChanged();
	}

	public void onNewRound(Round round) {
		statusMessagePainter.onNewRound(round);
		startCollectingBets();
	}

	public void onWinner(Collection winners) {
		// Only the iterator is stored; winners are taken from it later, after bets reach the pot
		// and reveals end.
		this.winners = winners.iterator();
		startCollectingBets();
		statusMessagePainter.onGameOver();
	}

	private void startCollectingBets() {
		isCollectingBets = true;
		hasUncollectedChips = true;
		for (int i = 0; i < getSeatPainterCount(); i++) {
			seatPainters[i].moveToPot();
		}
	}

	private void onBetsCollected() {
		isCollectingBets = false;
		potPainter.setPotAmount(getTable().getPotSize());
		if (!shouldStartMovingGains && getTable().isGameOver()) {
			shouldStartMovingGains = true;
		}
	}

	public boolean hasUncollectedChips() {
		return hasUncollectedChips;
	}

	private void startMovingGainsIfNeeded() {
		// Waits until both the community cards and the last showing seat stop revealing.
		if (shouldStartMovingGains && canStartMovingGains()) {
			shouldStartMovingGains = false;
			moveNextGain();
		}
	}

	private boolean canStartMovingGains() {
		return !communityCardsPainter.isRevealingCards()
				&& !hasPlayerRevealingCards();
	}

	private void moveNextGain() {
		if (winners != null) {
			// When the iterator is exhausted, reset clears the table for the next deal.
			if (!winners.hasNext()) {
				winners = null;
				reset();
			} else {
				Winner winner = (Winner) winners.next();
				CardSet winCards = winner.getWinCards();
				Seat seat = getTable().getSeat(winner.getPlayerId());
				// A winner whose seat is gone gets no animation; onGainMoved moves straight on to
				// the next winner.
				if (seat == null) {
					// the winner has already left the table, skip to the next gain
					onGainMoved();
				} else {
					SeatPainter seatPainter = getSeatPainter(seat);
					seatPainter.showWinner();
					statusMessagePainter.onWinner(seatPainter
							.getShortHandDescription());
					// Fades the community cards outside the winning set; onGainMoved shows them
					// again.
					if (winCards != null) {
						communityCardsPainter.fadeCardsExcept(winCards);
					}
				}
			}
		}
	}

	public void removeGainFromPot(Seat seat) {
		// Lowers the displayed pot by the seat's gain as each gain leaves it.
		potPainter
				.setPotAmount(potPainter.getPotAmount() - seat.getGainedAmount());
	}

	public void onGainMoved() {
		communityCardsPainter.showFadedCards();
		moveNextGain();
	}

	public SeatPainter getSeatPainter(int i) {
		return seatPainters[i];
	}

	public int getSeatPainterCount() {
		return seatPainters.length;
	}

	public iGameTable getTable() {
		return gameView.getTable();
	}

	protected SeatPainter getSeatPainter(Seat seat) {
		// The seat id is used directly as the array index; a null seat gives null.
		return (seat == null) ? null : seatPainters[seat.getId().getId()];
	}

	public boolean hasPlayerRevealingCards() {
		return lastShowdownSeatPainter != null
				&& lastShowdownSeatPainter.isRevealingCards();
	}

	public int getCenterX() {
		return CENTER_X;
	}

	public int getCenterY() {
		return CENTER_Y;
	}

	public int getPotX() {
		return potPainter.getCenterX();
	}

	public int getPotY() {
		return potPainter.getCenterY();
	}

	public iTextLabel getPlayerActionLabel(int i) {
		// Indexes outside the action texts give null.
		return i >= 0 && i < playerActionLabels.length ? playerActionLabels[i]
				: null;
	}

	public void onChatMessage(PlayerId playerId, String message) {
		SeatPainter seatPainter = getSeatPainter(getTable().getSeat(playerId));
		if (seatPainter != null) {
			seatPainter.onChatMessage(message);
		}
	}

	public int getSeatCenterX(int seatId) {
		return getSeatPainter(seatId).getCenterX();
	}

	public int getSeatCenterY(int seatId) {
		return getSeatPainter(seatId).getCenterY();
	}

	/**
	 * Equals the shift from updateSeatPainters, taken modulo capacity, since seat 0 gets position
	 * shift % capacity.
	 */
	public int getPositionShift() {
		return getSeatPainter(0).getPosition();
	}

	public GameView getGameView() {
		return gameView;
	}
}

/*
 * Draws one table seat in two passes chosen by drawStep: the seat pass paints the player, the
 * dealer button and the pocket cards, and the chips-and-chat pass paints the bet chips and the
 * chat bubble. The screen position is the table center plus a scaled offset picked by position, or
 * a fixed offset when the seat holds the local player. Game events are passed on to the player,
 * pocket card, bet and chat painters, and the first three of these are given this painter when
 * they are built. A winner highlight starts in showWinner and is cleared in a later seat pass once
 * the table's per-winner delay has run out, and the table painter is then told through
 * onGainMoved.
 */
package com.elvefen.pokr.common.view.game.painter;

import com.elvefen.common.AppDisplay;
import com.elvefen.pokr.common.model.game.Seat;
import com.elvefen.pokr.common.util.PlatformUtils;
import com.elvefen.pokr.common.view.game.GameView;
import com.elvefen.pokr.common.view.game.drawable.iBitmap;
import com.elvefen.pokr.common.view.game.factrory.BitmapFactory;

public class SeatPainter {

	private static final iBitmap DEALER_BUTTON_BITMAP = BitmapFactory.getInstance().createBitmap("dealer_button");
	
	/**
	 * Offsets from the table center, indexed by position; each array has nine entries, so a seat
	 * that is not local needs a position from 0 to 8. Example: position 2 gives table center plus
	 * scaled -195 in x and scaled -63 in y.
	 */
	private static final int[] SEAT_X = AppDisplay.scaleByX(new int[] {0, -117, -195, -178, -90, 90, 178, 195, 117});
	private static final int[] SEAT_Y = AppDisplay.scaleByY(new int[] {-117, -117, -63, 96, 107, 107, 96, -63, -117});
	/**
	 * Used instead of the position-based offsets whenever the seat is occupied by the local
	 * player.
	 */
	private static final int LOCAL_SEAT_X = AppDisplay.scaleByX(-30);
	private static final int LOCAL_SEAT_Y = AppDisplay.scaleByY(-117);
	
	private static final int DEALER_BUTTON_X = AppDisplay.scaleByY(-32);
	private static final int DEALER_BUTTON_Y = AppDisplay.scaleByY(23);
	
	public static final int STEP_DRAW_SEAT = 0;
	public static final int STEP_DRAW_CHIPS_AND_CHAT = 1;
	/**
	 * Iterating this array yields the seat pass first, so this seat's chips and chat are painted
	 * after its player and cards.
	 */
	public static final int[] DRAWING_STEPS = new int[] {STEP_DRAW_SEAT, STEP_DRAW_CHIPS_AND_CHAT};
	
	private final TablePainter tablePainter;
	
	private Seat seat;
	private PlayerPainter playerPainter;
	private PocketCardsPainter pocketCardsPainter;
	private BetPainter betPainter;
	private int position;
	/**
	 * Wall-clock milliseconds set by showWinner and compared against the table's winner delay in
	 * shouldShowWinner.
	 */
	private long winnerStartedAt;
	private String shortHandDescription;
	private boolean isShowingWinner;
	private ChatMessagePainter chatMessagePainter = new ChatMessagePainter();
	
	public SeatPainter(TablePainter tablePainter) {
		this.tablePainter = tablePainter;
		playerPainter = new PlayerPainter(this, tablePainter);
		pocketCardsPainter = new PocketCardsPainter(this);
		betPainter = new BetPainter(this);
	}
	
	/**
	 * Nothing is drawn for a hidden seat, and an unknown step is ignored; the winner expiry check
	 * in beforeDraw runs only in the seat pass.
	 */
	public void drawStep(Object canvas, int drawingStep) {
		if (isVisible()) {
			switch (drawingStep) {
				case STEP_DRAW_SEAT:
					beforeDraw();
					playerPainter.draw(canvas);
					drawDealer(canvas);
					pocketCardsPainter.draw(canvas);
					break;
				case STEP_DRAW_CHIPS_AND_CHAT:
					drawBet(canvas);
					drawChatMessage(canvas);
					break;

				default:
					break;
			}
		}
	}
	
	private boolean isVisible() {
		// A negative position or a missing seat hides it, which also keeps a negative position
		// from indexing SEAT_X or SEAT_Y during drawing.
		return position >= 0 && seat != null;
	}
	
	private void beforeDraw() {
		// The flag is cleared before notifying, so onGainMoved fires once for each winner display.
		if (isShowingWinner && !shouldShowWinner()) {
			isShowingWinner = false;
			tablePainter.onGainMoved();
		}
	}
	
	private void drawDealer(Object canvas) {
		// When GameView.drawVacantSeats is set, every visible seat shows the button whether or not
		// it has the dealer.
		if (seat.hasDealer() || GameView.drawVacantSeats) {
			DEALER_BUTTON_BITMAP.draw(canvas, getCenterX() + DEALER_BUTTON_X, 
					getCenterY() + DEALER_BUTTON_Y);
		}
	}
	
	private void drawBet(Object canvas) {
		betPainter.draw(canvas);
	}
	
	private void drawChatMessage(Object canvas) {
		chatMessagePainter.draw(canvas);
	}
	
	public int getCenterX() {
		int centerX = tablePainter.getCenterX();
		// The local player's seat ignores position and uses LOCAL_SEAT_X.
		return centerX + (isOccupiedByLocalPlayer() ? LOCAL_SEAT_X : SEAT_X[position]);
	}
	
	public int getCenterY() {
		int centerY = tablePainter.getCenterY();
		return centerY + (isOccupiedByLocalPlayer() ? LOCAL_SEAT_Y : SEAT_Y[position]);
	}
	
	private boolean isOccupiedByLocalPlayer() {
		return seat != null && seat.isOccupiedByLocalPlayer();
	}
	
	public void releaseResources() {
		pocketCardsPainter.releaseResources();
		playerPainter.releaseResources();
		betPainter.releaseResources();
	}
	
	public void onVisibilityChange(boolean visible) {
	}
	
	/**
	 * Position has to be assigned before getCenterX and getCenterY read it; the chat bubble gets
	 * its center only here, so it moves only on another updateSeat call.
	 */
	public void updateSeat(Seat seat, int pos) {
		this.seat = seat;
		this.position = pos;
		playerPainter.setSeat(seat);
		chatMessagePainter.setPosition(getCenterX(), getCenterY());
	}
	
	public Seat getSeat() {
		return seat;
	}
	
	public int getPosition() {
		return position;
	}
	
	public void onShowHand(String shortHandDescription) {
		pocketCardsPainter.revealCards();
		this.shortHandDescription = shortHandDescription;
	}
	
	public String getShortHandDescription() {
		return shortHandDescription;
	}
	
	/**
	 * Clears the shown hand text and the pocket cards, then passes the current seat to the player
	 * painter again.
	 */
	public void onSeatChanged() {
		shortHandDescription = null;
		pocketCardsPainter.reset();
		playerPainter.setSeat(seat);
	}
	
	public void reset() {
		onSeatChanged();
		// stopDeal is called on the class, not on this seat's pocket card painter.
		PocketCardsPainter.stopDeal();
		isShowingWinner = false;
		betPainter.reset();
	}
	
	public void onNewDeal() {
		pocketCardsPainter.onNewDeal();
	}
	
	public void onBetChanged() {
		betPainter.onBetChanged();
	}
	
	/**
	 * Applause plays only for the local player; the start time is taken before the flag is set, so
	 * the display is measured from this call.
	 */
	public void showWinner() {
		if (isOccupiedByLocalPlayer()) {
			PlatformUtils.getInstance().getSoundController().playApplause();
		}
		winnerStartedAt = System.currentTimeMillis();
		isShowingWinner = true;
		betPainter.moveFromPot();
		playerPainter.showWinner();
	}
	
	public long getWinnerStartTime() {
		return winnerStartedAt;
	}
	
	private boolean shouldShowWinner() {
		// Example: started at 10000 ms with a delay of 3000 ms, this stays true until the clock
		// reaches 13000.
		return System.currentTimeMillis() < winnerStartedAt + getWinnerDuration();
	}
	
	public long getWinnerDuration() {
		// Read from the table configuration on each call, so a changed delay applies to a winner
		// display already running.
		return getTablePainter().getTable().getGameState().getTableConfiguration().getDelayPerWinner();
	}
	
	public boolean hasReceivedGainedAmount() {
		return betPainter.hasReceivedGainedChips();
	}
	
	public boolean isCollectingChips() {
		return betPainter.isCollectingChips();
	}
	
	public void moveToPot() {
		betPainter.moveToPot();
	}
	
	public boolean isRevealingCards() {
		return pocketCardsPainter.isRevealingCards();
	}
	
	public TablePainter getTablePainter() {
		return tablePainter;
	}
	
	/**
	 * Expects a seat to be set, because getSeat() is dereferenced without a null check.
	 */
	public void onTableShown() {
		betPainter.onBetChanged();
		if (getSeat().isOccupied() && getSeat().hasCards()) {
			pocketCardsPainter.makeAllCardsVisible();
		}
	}
	
	public void onChatMessage(String message) {
		chatMessagePainter.show(message);
	}
}

/*
 * Shows one status line on a background box offset vertically from the table center: the round
 * name for each round after preflop, a call prompt on the local player's turn, and the winning
 * hand's name. Visibility is governed by the shownUntil deadline alone: timed messages last
 * SHOW_DURATION milliseconds, the call prompt stays until hidden, and hide sets the deadline to
 * zero so draw skips the message. The text label is rebuilt only when the message text changes.
 */
package com.elvefen.pokr.common.view.game.painter;

import com.elvefen.common.AppDisplay;
import com.elvefen.pokr.common.model.game.iGameTable;
import com.elvefen.pokr.common.util.MoneyFormatter;
import com.elvefen.pokr.common.view.game.drawable.iBitmap;
import com.elvefen.pokr.common.view.game.drawable.iDrawable;
import com.elvefen.pokr.common.view.game.drawable.iTextLabel;
import com.elvefen.pokr.common.view.game.factrory.BitmapFactory;
import com.elvefen.pokr.common.view.game.factrory.FontFactory;
import com.elvefen.pokr.common.view.game.factrory.TextLabelFactory;
import com.elvefen.pokr.common.view.game.iFont;

import j2me.util.HashMap;

import org.evbelor.common.elements.player.PlayerId;
import org.evbelor.common.elements.table.Round;

public class StatusMessagePainter implements iDrawable {

	/**
	 * Lifetime of timed messages, in milliseconds.
	 */
	private static final int SHOW_DURATION = 4000;
	
	/**
	 * Maps short hand codes to the names shown by onWinner.
	 */
	private static final HashMap FULL_DESCRIPTIONS = new HashMap(9);
	static {
		FULL_DESCRIPTIONS.put("HC", "High card");
		FULL_DESCRIPTIONS.put("1P", "Pair");
		FULL_DESCRIPTIONS.put("2P", "Two pair");
		FULL_DESCRIPTIONS.put("3K", "Three of a Kind");
		FULL_DESCRIPTIONS.put("4K", "Four of a Kind");
		FULL_DESCRIPTIONS.put("FH", "Full House");
		FULL_DESCRIPTIONS.put("F", "Flush");
		FULL_DESCRIPTIONS.put("S", "Straight");
		FULL_DESCRIPTIONS.put("SF", "Straight Flush");
		FULL_DESCRIPTIONS.put("RF", "Royal Flush");
	}
	
	public static final iFont STATUS_MESSAGE_FONT = FontFactory.getInstance().createStatusMessageFont();
	private static final int LABEL_COLOR = -1;
	/**
	 * Scaled vertical offset added to the table center for both the background and the label.
	 */
	private static final int CENTER_Y = AppDisplay.scaleByY(-50);
	
	private static final int CALL_VALUE_FORMAT_DIGITS = 6;
	
	private static final iBitmap BACKGROUND = BitmapFactory.getInstance().createBitmap("status_message_bg");
	private static final int BG_HEIGHT = BACKGROUND.getHeight();
	private static final int BG_WIDTH = BACKGROUND.getWidth();
	/**
	 * The label is the background's size, so the text is laid out across the whole box.
	 */
	private static final int LABEL_WIDTH = BG_WIDTH;
	private static final int LABEL_HEIGHT = BG_HEIGHT;
	private TablePainter tablePainter;
	private iTextLabel label;
	/**
	 * Long.MAX_VALUE marks a permanent message and 0 a hidden one; anything else is a deadline on
	 * the System.currentTimeMillis clock.
	 */
	private long shownUntil;
	private String message;
	
	public StatusMessagePainter(TablePainter tablePainter) {
		this.tablePainter = tablePainter;
		label = TextLabelFactory.getInstance().createTextLabel(LABEL_WIDTH, LABEL_HEIGHT);
	}
	
	public void onNewRound(Round round) {
		if (round != Round.PREFLOP) {
			show(round.getName(), false);
		}
	}
	
	/**
	 * On the local turn, a call value of 0 shows "Check or raise", otherwise the amount formatted
	 * with 6 digits plus " to call"; on another player's turn only a permanent prompt is hidden,
	 * so a timed round or winner message keeps running.
	 */
	public void onNextPlayer(PlayerId playerId) {
		iGameTable table = tablePainter.getTable();
		if (table.isLocalPlayer(playerId)) {
			long callValue = table.getGameState().getCallValue(playerId);
			show(callValue == 0L 
				? "Check or raise" 
				: MoneyFormatter.format(callValue, CALL_VALUE_FORMAT_DIGITS) + " to call", true);
		} else if (isShowingPermanentMessage()) {
			hide();
		}
	}
	
	public void reset() {
		hide();
	}
	
	public void onShowHand() {
		hide();
	}
	
	public void onGameOver() {
		hide();
	}
	
	public void onWinner(String shortHandDescription) {
		// A null description leaves the current message untouched.
		if (shortHandDescription != null) {
			String fullHandDescription = (String) FULL_DESCRIPTIONS.get(shortHandDescription);
			show(fullHandDescription, false);
		}
	}
	
	private void hide() {
		shownUntil = 0L;
	}
	
	private void show(String msg, boolean permanently) {
		if (permanently) {
			shownUntil = Long.MAX_VALUE;
		} else {
			// Example: shown at 1000 ms, the message stays until the clock reaches 5000 ms.
			shownUntil = System.currentTimeMillis() + SHOW_DURATION;
		}
		updateMessage(msg);
	}
	
	@Override
	public void draw(Object canvas) {
		// A null message means nothing has been shown yet, so nothing is drawn even while the
		// deadline has not passed.
		if (message != null && System.currentTimeMillis() < shownUntil) {
			BACKGROUND.draw(canvas, getCenterX(), getCenterY());
			label.draw(canvas, getCenterX(), getCenterY(), 255);
		}
	}
	
	private int getCenterX() {
		return tablePainter.getCenterX();
	}
	
	private int getCenterY() {
		return tablePainter.getCenterY() + CENTER_Y;
	}
	
	@Override
	public void releaseResources() {
		label.releaseResources();
	}
	
	@Override
	public void onVisibilityChange(boolean visible) {
	}
	
	private boolean isShowingPermanentMessage() {
		return shownUntil == Long.MAX_VALUE;
	}
	
	private void updateMessage(String message) {
		// Skips rebuilding the label when the same text is shown again, such as a repeated call
		// prompt.
		if (this.message == null 
				|| !this.message.equals(message)) {
			this.message = message;
			label.update(message, STATUS_MESSAGE_FONT, LABEL_COLOR);
		}
	}
}

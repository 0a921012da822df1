/*
 * Runs a headless bot that plays a table by itself: showing a table only registers this view as
 * its observer, popups and sliders report hidden, and on the local player's turn one random number
 * picks an action that is scheduled after ACTIONS_DELAY. When the player goes broke it leaves
 * through the controller with ANY_TABLE_ID.
 */
package com.elvefen.pokr.android.view;

import com.elvefen.common.timer.PausableTimerTask;
import com.elvefen.common.util.MyLog;
import com.elvefen.pokr.common.controller.game.iGameController;
import com.elvefen.pokr.common.model.game.Seat;
import com.elvefen.pokr.common.model.game.iGameTable;
import com.elvefen.pokr.common.view.AbstractBotGameView;

import org.evbelor.common.api.lobby.holdemtable.event.NextPlayerEvent;
import org.evbelor.common.elements.table.TableId;

public class TesterBotGameView extends AbstractBotGameView {

	public static final long ACTIONS_DELAY = 1000;

	private static final int CHECK_OR_CALL_CHANCE = 41;

	private static final int RAISE_CHANCE = 25;

	private static final int FOLD_CHANCE = 18;
	
	private static final int TABLE_CHANGE_CHANCE = 15;

	public TesterBotGameView(iGameController controller) {
		super(controller);
	}

	@Override
	public void doShow(iGameTable table) {
		this.table = table;
		table.setObserver(this);
	}

	@Override
	public void showPlayerPopup(Seat seat) {
		// do nothing
	}

	@Override
	public void hideProfilePopup() {
		// do nothing
	}

	@Override
	public boolean isProfilePopupShown() {
		return false;
	}

	@Override
	public boolean isChatShown() {
		return false;
	}

	@Override
	public boolean isRaiseSliderShown() {
		return false;
	}

	@Override
	public boolean isShown() {
		return true;
	}

	@Override
	public void onNextPlayer(NextPlayerEvent nextPlayerEvent) {
		// Only turns of the local player are acted on; other players' turns are ignored.
		if (nextPlayerEvent.getPlayerId().equals(table.getLocalPlayerId())) {
			// Bands are checked in order: check or call up to 41, raise 42..66, fold 67..84, table
			// change 85..99; a value above 99 schedules nothing. For example 70: 70 - 41 = 29 is
			// above 25, then 29 - 25 = 4 lies in 0..18, so the bot folds.
			int rand = getRandomInt();
			if (shouldCheckOrCall(rand)) {
				scheduleActionTask(new CheckOrCallTask());
			} else if (shouldRaise(rand)) {
				scheduleActionTask(new RaiseTask(nextPlayerEvent.getMinRaise()));
			} else if (shouldFold(rand)) {
				scheduleActionTask(new FoldTask());
			} else if (shouldChangeTable(rand)) {
				scheduleActionTask(new ChangeTableTask());
			}
		}
	}

	private void scheduleActionTask(PausableTimerTask task) {
		scheduleActionTask(task, ACTIONS_DELAY);
	}

	@Override
	protected int getSumOfChances() {
		// Adds the four chances, 41 + 25 + 18 + 15 = 99, which is the top of the last band.
		return (CHECK_OR_CALL_CHANCE + RAISE_CHANCE + FOLD_CHANCE + TABLE_CHANGE_CHANCE);
	}

	private boolean shouldCheckOrCall(int rand) {
		return rand <= CHECK_OR_CALL_CHANCE;
	}

	private boolean shouldRaise(int rand) {
		int cntRand = cntRaiseRandom(rand);
		return cntRand >= 0 && cntRand <= RAISE_CHANCE;
	}

	private int cntRaiseRandom(int rand) {
		return rand - CHECK_OR_CALL_CHANCE;
	}

	private boolean shouldFold(int rand) {
		int cntRand = cntFoldRandom(rand);
		return cntRand >= 0 && cntRand <= FOLD_CHANCE;
	}

	private int cntFoldRandom(int rand) {
		// Each offset subtracts the width of the band before it from the previous offset, so the
		// bands follow each other: the fold offset is rand - 41 - 25.
		return cntRaiseRandom(rand) - RAISE_CHANCE;
	}
	
	private boolean shouldChangeTable(int rand) {
		int cntRand = cntTableChangeRandom(rand);
		return cntRand >= 0 && cntRand <= TABLE_CHANGE_CHANCE;
	}
	
	private int cntTableChangeRandom(int rand) {
		return cntFoldRandom(rand) - FOLD_CHANCE;
	}

	@Override
	public void onPlayerBroke() {
		MyLog.d("=========================" + table.getLocalPlayerId() + " player broke."
				+ " Resitin=========================");
		controller.execLeaveTable(TableId.ANY_TABLE_ID, true);
	}

}

/*
 * A base for a bot that plays through the view interfaces instead of a screen: every view and
 * table-observer callback here is empty or returns zero or false, so a subclass overrides only the
 * events it acts on. A subclass reports its action chances, which the constructor checks against
 * MAX_RANDOM_CHANCE, and draws random numbers with getRandomInt under the same bound. A chosen
 * move is carried out by building one of the inner tasks and passing it to scheduleActionTask,
 * which queues it on the shared UniversalTimer; when it runs, the task logs the local player id
 * read from table and sends one command to controller.
 */
package com.elvefen.pokr.common.view;

import com.elvefen.common.timer.PausableTimerTask;
import com.elvefen.common.timer.UniversalTimer;
import com.elvefen.common.util.Log;
import com.elvefen.pokr.common.controller.game.iGameController;
import com.elvefen.pokr.common.model.game.Seat;
import com.elvefen.pokr.common.model.game.iGameTable;
import com.elvefen.pokr.common.model.game.iGameTableObserver;
import com.elvefen.pokr.common.util.PlatformUtils;
import com.elvefen.pokr.common.view.game.iGameView;

import org.evbelor.common.api.lobby.holdemtable.event.CallEvent;
import org.evbelor.common.api.lobby.holdemtable.event.ChatMessageEvent;
import org.evbelor.common.api.lobby.holdemtable.event.CheckEvent;
import org.evbelor.common.api.lobby.holdemtable.event.ConfigChangeEvent;
import org.evbelor.common.api.lobby.holdemtable.event.FoldEvent;
import org.evbelor.common.api.lobby.holdemtable.event.JoinTableEvent;
import org.evbelor.common.api.lobby.holdemtable.event.NewDealEvent;
import org.evbelor.common.api.lobby.holdemtable.event.NewRoundEvent;
import org.evbelor.common.api.lobby.holdemtable.event.RaiseEvent;
import org.evbelor.common.api.lobby.holdemtable.event.ShowHandEvent;
import org.evbelor.common.api.lobby.holdemtable.event.WinnerEvent;
import org.evbelor.common.elements.cards.CardSet;
import org.evbelor.common.elements.player.PlayerId;
import org.evbelor.common.elements.player.SeatedPlayer;
import org.evbelor.common.elements.table.SeatId;
import org.evbelor.common.elements.table.TableId;

public abstract class AbstractBotGameView implements iGameView, iGameTableObserver {
    /**
     * Upper bound for getRandomInt and the target of the constructor's chance check: the subclass
     * chances plus one must equal it.
     */
    private static final int MAX_RANDOM_CHANCE = 100;
    /**
     * Receives the command sent by each inner task.
     */
    protected iGameController controller;
    /**
     * Read by each task for its log line; nothing in this class assigns it, so a subclass must set
     * it before any task runs.
     */
    protected iGameTable table;

    public AbstractBotGameView(iGameController controller) {
        // getSumOfChances is called before the subclass constructor body and its field
        // initializers run, so its result must not depend on instance fields. A sum of 99 passes
        // (99 + 1 = 100); 100 or any other value throws, and the controller is never stored.
        if (this.getSumOfChances() + 1 != MAX_RANDOM_CHANCE) {
            throw new RuntimeException("Incorrect action chances specified");
        } else {
            this.controller = controller;
        }
    }

    protected abstract int getSumOfChances();

    /**
     * View lifecycle calls do nothing by default.
     */
    public void doShow() {
    }

    public void doClose() {
    }

    public void doInvalidate() {
    }

    /**
     * The table event callbacks below are no-ops; a subclass overrides only those it reacts to.
     */
    public void onJoinTable(JoinTableEvent joinTableEvent) {
    }

    public void onNewRound(NewRoundEvent newRoundEvent) {
    }

    public void onRaise(RaiseEvent raiseEvent) {
    }

    public void onCheck(CheckEvent checkEvent) {
    }

    public void onCall(CallEvent callEvent) {
    }

    public void onFold(FoldEvent foldEvent) {
    }

    public void onConfigChange(ConfigChangeEvent configChangeEvent) {
    }

    @Override
    public void onBet(PlayerId playerId, long movedAmount) {
    }

    public void onNewCommunityCards(CardSet newCommunityCards) {
    }

    public void onNewPocketCards(SeatId seatId, CardSet newPocketCards) {
    }

    public void onShowHand(ShowHandEvent showHandEvent) {
    }

    public void onGameStateChanged() {
    }

    public void onTableSeatChanged(Seat seat, SeatedPlayer player) {
    }

    public void alertOnNextPlayer() {
    }

    public void onAllIn(PlayerId playerId, long movedAmount) {
    }

    public void onWinner(WinnerEvent winnerEvent) {
    }

    public void onNewDeal(NewDealEvent newDealEvent) {
    }

    public void onChatMessage(ChatMessageEvent chatMessageEvent) {
    }

    public void draw(Object canvas) {
    }

    /**
     * Layout queries answer zero because this view draws nothing.
     */
    public int getSeatsCount() {
        return 0;
    }

    public void onVisibilityChange(boolean isVisible) {
    }

    @Override
    public int getSeatCenterX(final int seat) {
        return 0;
    }

    @Override
    public int getSeatCenterY(final int seat) {
        return 0;
    }

    @Override
    public int getSeatWidth() {
        return 0;
    }

    @Override
    public int getSeatHeight() {
        return 0;
    }

    @Override
    public boolean isLocalPlayerSittingIn() {
        return false;
    }

    @Override
    public void releaseResources() {
    }

    /**
     * The bound is MAX_RANDOM_CHANCE, the same value the constructor checks the chances against.
     */
    protected int getRandomInt() {
        return PlatformUtils.getInstance().getRandomInt(MAX_RANDOM_CHANCE);
    }

    public void scheduleActionTask(final PausableTimerTask task, final long time) {
        // The delay is passed unchanged to the shared timer, whose units and threading decide when
        // the task runs.
        UniversalTimer.getInstance().schedule(task, time);
    }

    /**
     * Simple action, that leave table
     */
    protected final class LeaveTableTask extends PausableTimerTask {
        public LeaveTableTask() {
            // Each task passes PausableTimerTask a fixed name made of this class name and its own.
            super("AbstractBotGameView.LeaveTableTask");
        }

        @Override
        public void doRun() {
            Log.add("=========================" + table.getLocalPlayerId() + " leave table=========================");
            // The no-argument leave, unlike ChangeTableTask, which names ANY_TABLE_ID as the
            // target.
            controller.execLeaveTable();
        }
    }

    /**
     * Simple fold action
     */
    public final class FoldTask extends PausableTimerTask {
        public FoldTask() {
            super("AbstractBotGameView.FoldTask");
        }

        @Override
        public void doRun() {
            Log.add("=========================" + table.getLocalPlayerId() + " fold=========================");
            // Only RaiseTask passes its own amount; fold, check-or-fold and check-or-call all send
            // 0.
            controller.execAction(iGameTable.FOLD_ACTION, 0L);
        }
    }

    /**
     * Simple check or fold action
     */
    protected final class CheckOrFoldTask extends PausableTimerTask {
        public CheckOrFoldTask() {
            super("AbstractBotGameView.CheckOrFoldTask");
        }

        @Override
        public void doRun() {
            Log.add("=========================" + table.getLocalPlayerId() + " checkOrFold=========================");
            // One combined action constant; which of check or fold happens is not decided here.
            controller.execAction(iGameTable.CHECK_FOLD_ACTION, 0L);
        }
    }

    /**
     * Simple check or call action
     */
    public final class CheckOrCallTask extends PausableTimerTask {
        public CheckOrCallTask() {
            super("AbstractBotGameView.CheckOrCallTask");
        }

        @Override
        public void doRun() {
            Log.add("=========================" + table.getLocalPlayerId() + " checkOrCall=========================");
            controller.execAction(iGameTable.CHECK_CALL_ACTION, 0L);
        }
    }

    /**
     * Simple change table action
     */
    public final class ChangeTableTask extends PausableTimerTask {
        public ChangeTableTask() {
            super("AbstractBotGameView.ChangeTableTask");
        }

        @Override
        public void doRun() {
            Log.add("=========================" + table.getLocalPlayerId() + " change table=========================");
            // Uses the two-argument leave with ANY_TABLE_ID as the target, unlike LeaveTableTask.
            controller.execLeaveTable(TableId.ANY_TABLE_ID, false);
        }
    }

    /**
     * Simple raise action
     */
    public final class RaiseTask extends PausableTimerTask {
        /**
         * Fixed at construction, so each raise amount needs its own task instance.
         */
        private final long raiseValue;

        public RaiseTask(final long raiseValue) {
            super("AbstractBotGameView.RaiseTask");
            this.raiseValue = raiseValue;
        }

        @Override
        public void doRun() {
            Log.add("=========================" + table.getLocalPlayerId() + " raise " +
                    raiseValue + "==========================");
            // The amount is forwarded exactly as it was given to the constructor.
            controller.execAction(iGameTable.RAISE_ACTION, raiseValue);
        }
    }
}

/*
 * Implements iGameViewDelegate by handing each call, with its arguments unchanged, to one
 * GLGameView held in a volatile field. The constructor registers this object with its first view
 * through setForwardingDelegate, and setGameViewDelegate later swaps the target. Whoever holds
 * this object keeps one reference while the view behind it changes. There is no state other than
 * the target view.
 */
package com.elvefen.pokr.android.view.game.opengl;

import com.elvefen.pokr.common.controller.game.iGameController;
import com.elvefen.pokr.common.model.game.Seat;
import com.elvefen.pokr.common.model.game.iGameTable;
import com.elvefen.pokr.common.view.game.drawable.iRoundRectangle;
import com.elvefen.pokr.common.view.game.drawable.iTextLabel;
import com.elvefen.pokr.common.view.game.iGameView;
import com.elvefen.pokr.common.view.game.iGameViewDelegate;

import org.evbelor.common.elements.player.SeatedPlayer;

/**
 * Passes every call on to the current GLGameView. The GL view is re-created with the activity;
 * the new one re-points this delegate at itself, so the game view never holds a stale one.
 */
public class ForwardingGameViewDelegate implements iGameViewDelegate {

    /**
     * Volatile, so a view set on one thread is seen by the next forwarded call on any thread
     * without locking. Each method reads the field once, so one call goes wholly to one view.
     */
    private volatile GLGameView delegate;

    public ForwardingGameViewDelegate(GLGameView delegate) {
        this.delegate = delegate;
        // Registers this object with the view it starts with, so the constructor needs a non-null
        // view.
        delegate.setForwardingDelegate(this);
    }

    public void setGameViewDelegate(GLGameView delegate) {
        // Only the target changes; a call that has already read the previous view finishes there.
        this.delegate = delegate;
    }

    public void init(iGameController controller, iGameView view) {
        delegate.init(controller, view);
    }

    public void doShow(iGameTable table) {
        delegate.doShow(table);
    }

    public void doClose() {
        delegate.doClose();
    }

    public void doInvalidate() {
        delegate.doInvalidate();
    }

    public boolean isShown() {
        return delegate.isShown();
    }

    public int getViewportWidth() {
        return delegate.getViewportWidth();
    }

    public int getViewportHeight() {
        return delegate.getViewportHeight();
    }

    public void onTableSeatChanged(Seat seat, SeatedPlayer player) {
        delegate.onTableSeatChanged(seat, player);
    }

    public boolean isProfilePopupShown() {
        return delegate.isProfilePopupShown();
    }

    public boolean isRaiseSliderShown() {
        return delegate.isRaiseSliderShown();
    }

    public void showProfilePopup() {
        delegate.showProfilePopup();
    }

    public void hideProfilePopup() {
        delegate.hideProfilePopup();
    }

    public boolean isChatShown() {
        return delegate.isChatShown();
    }

    public void updateControls(boolean canAct, boolean canBet, boolean canRaise, long callValue, long minRaiseValue,
                               long maxRaiseValue, long stackSize, long largestBet) {
        delegate.updateControls(canAct, canBet, canRaise, callValue, minRaiseValue, maxRaiseValue, stackSize,
                largestBet);
    }

    public int getFocusedSeatID() {
        return delegate.getFocusedSeatID();
    }

    public iTextLabel createTextLabel(int maxWidth, int maxHeight) {
        return delegate.createTextLabel(maxWidth, maxHeight);
    }

    public iRoundRectangle createRoundRectangle() {
        // Each shape is created by whichever view is current at the time of the call.
        return delegate.createRoundRectangle();
    }
}

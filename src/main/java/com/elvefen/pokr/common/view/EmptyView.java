/*
 * A single do-nothing object that satisfies four view interfaces at once, so one instance can
 * stand in for any of them; every method ignores its arguments and returns immediately.
 */
package com.elvefen.pokr.common.view;

import com.elvefen.pokr.common.model.game.iGameTable;
import com.elvefen.pokr.common.view.game.iTableDialogView;
import com.elvefen.pokr.common.view.lobby.iDailyChipsBonusView;
import com.elvefen.pokr.common.view.lobby.iInfoMessageView;

public class EmptyView implements iView, iInfoMessageView, iDailyChipsBonusView, iTableDialogView {

    @Override
    public void doShow() {
    }

    @Override
    public void doClose() {
    }

    @Override
    public void doInvalidate() {
    }

    @Override
    public void doShow(String message) {
    }

    @Override
    public void doShow(long chipsBonus) {
    }

	@Override
	public void doShow(iGameTable table) {
	}

}

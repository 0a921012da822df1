/*
 * A view that is shown for a specific game table.
 */
package com.elvefen.pokr.common.view.game;

import com.elvefen.pokr.common.model.game.iGameTable;
import com.elvefen.pokr.common.view.iView;

public interface iTableDialogView extends iView {

	public void doShow(iGameTable table);
}

/*
 * Swaps in the bot game view for tester runs and keeps everything else from EmptyViewFactory
 * except the connecting screen, which is the shared ConnectingView fetched once when the class
 * loads.
 */
package com.elvefen.pokr.android.view;

import com.elvefen.pokr.android.view.canvas.ConnectingView;
import com.elvefen.pokr.common.controller.game.iGameController;
import com.elvefen.pokr.common.view.EmptyViewFactory;
import com.elvefen.pokr.common.view.game.iGameView;
import com.elvefen.pokr.common.view.iView;

public class TesterBotViewFactory extends EmptyViewFactory {

	private static ConnectingView connectingScreen = ConnectingView.getInstance();
	
	@Override
	public iView createConnectingView() {
		return connectingScreen;
	}

	@Override
	public iGameView createGameView(iGameController gameController) {
		return new TesterBotGameView(gameController);
	}
}

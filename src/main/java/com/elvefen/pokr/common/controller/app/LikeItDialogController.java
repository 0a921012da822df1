/*
 * Counts non-silent table closes in generic persistence and asks the app to show the like-it
 * dialog once the stored count reaches five, unless the app reports the dialog was already shown.
 */
package com.elvefen.pokr.common.controller.app;

import com.elvefen.pokr.common.app.MyPersistence;

public class LikeItDialogController {

	private static final int NUMBER_OF_TABLE_CLOSES_BEFORE_SHOW = 5;
	public static final String PK_TABLE_CLOSES_COUNTER = "tableClosesCounter";
	private AppController appController;
	
	public LikeItDialogController(AppController appController) {
		this.appController = appController;
	}

	public void onTableClosed() {
		if (shouldShow()){
			resetTableClosesCounter();
			appController.showLikeItDialog();
		}
	}

	private boolean shouldShow() {
		// Short-circuits, so once the dialog was shown the counter stops changing. Example: stored
		// 4, the next close stores 5, which meets the threshold, so the counter is reset to 0 and
		// the dialog shown.
		return !appController.wasLikeItDialogShown() &&
			incTableClosesCounter() >= NUMBER_OF_TABLE_CLOSES_BEFORE_SHOW;
	}

	private int incTableClosesCounter() {
		int counter = MyPersistence.getGenericInstance().getInt(PK_TABLE_CLOSES_COUNTER) + 1;
		MyPersistence.getGenericInstance().set(PK_TABLE_CLOSES_COUNTER, counter);
		return counter;
	}

	private void resetTableClosesCounter() {
		MyPersistence.getGenericInstance().set(PK_TABLE_CLOSES_COUNTER, 0);
	}
	
}

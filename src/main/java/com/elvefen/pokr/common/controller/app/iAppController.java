/*
 * Actions the platform UI can trigger: connecting, disconnecting with a follow-up runnable,
 * shutting down, opening options or help, and checking the game view.
 */
package com.elvefen.pokr.common.controller.app;

import com.elvefen.common.thread.SafeRunnable;

// actions executed by platform's UI presenters
public interface iAppController {

	void execConnect();
	void execDisconnect(SafeRunnable postExecution);
	void execShutDown();

	void showOptionsView();
	void showHelpView();

	boolean isGameViewShown();
	
}

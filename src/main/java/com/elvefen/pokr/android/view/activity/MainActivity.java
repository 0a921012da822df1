/*
 * Hosts the game in a landscape-locked activity and supplies the base activity with its menu, its
 * view recreator and the game's GL view, connecting the app in init. A static field exposes the
 * most recently created activity, which views such as the help screen use to push views. The
 * lifecycle overrides only log around the base calls.
 */
package com.elvefen.pokr.android.view.activity;

import android.content.pm.ActivityInfo;
import android.os.Bundle;

import com.elvefen.common.util.MyLog;
import com.elvefen.common.view.activity.ViewManagementActivity;
import com.elvefen.common.view.activity.iActivityMenu;
import com.elvefen.common.view.iViewInstanceRecreator;
import com.elvefen.common.view.opengl.PushableGLView;
import com.elvefen.pokr.android.app.PokerApp;
import com.elvefen.pokr.android.view.game.opengl.GLGameView;

public class MainActivity extends ViewManagementActivity {

	private static MainActivity instance;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// Both the instance field and the orientation request are set before super.onCreate, so
		// getInstance already returns this activity during the base class's creation steps.
		instance = this;
		setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
		super.onCreate(savedInstanceState);
	}

	@Override
	protected void init() {
		PokerApp.getInstance().connect();
	}

	@Override
	protected iViewInstanceRecreator createViewInstanceRecreator() {
		return new ViewInstanceRecreator();
	}

	@Override
	protected iActivityMenu createActivityMenu() {
		return new ActivityMenu();
	}

	@Override
	protected PushableGLView getGlViewInstance() {
		return GLGameView.getInstance();
	}

	@Override
	protected boolean shouldAutoCloseLoadingView() {
		// Returning false keeps the base class from closing the loading view by itself.
		return false;
	}

	@Override
	protected void onStop() {
		MyLog.d("MainActivity.onStop()");
		super.onStop();
		MyLog.d("MainActivity.onStop() done");
	}

	@Override
	protected void onResume() {
		MyLog.d("MainActivity.onResume()");
		super.onResume();
		MyLog.d("MainActivity.onResume() done");
	}

	@Override
	protected void onPause() {
		MyLog.d("MainActivity.onPause()");
		super.onPause();
		MyLog.d("MainActivity.onPause() done");
	}

	/**
	 * Returns null until the first onCreate runs, and after a recreation it returns the newest
	 * activity.
	 */
	public static MainActivity getInstance() {
		return instance;
	}

}

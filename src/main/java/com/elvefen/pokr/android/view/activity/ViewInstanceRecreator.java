/*
 * Tells the base activity which views are rebuilt after a recreation. Only GLGameView counts:
 * recreateAll rebuilds its singleton, and that fresh instance is returned in place of any old
 * GLGameView.
 */
package com.elvefen.pokr.android.view.activity;

import android.view.View;

import com.elvefen.common.util.MyLog;
import com.elvefen.common.view.PushableView;
import com.elvefen.common.view.iViewInstanceRecreator;
import com.elvefen.pokr.android.view.game.opengl.GLGameView;

public class ViewInstanceRecreator implements iViewInstanceRecreator {

	@Override
	public void recreateAll() {
		GLGameView.reCreateInstance();
	}

	@Override
	public boolean wasRecreated(View view) {
		return (view instanceof GLGameView);
	}

	@Override
	public PushableView getRecreatedInstance(View view) {
		if (view instanceof GLGameView) {
			return GLGameView.getInstance();
		}
		// Any view other than GLGameView is logged and rejected with a RuntimeException,
		// consistent with wasRecreated returning false for it.
		MyLog.e("ViewInstanceRecreator - fatal error in getRecreatedInstance" + view.toString() + "not supported in getRecreatedInstance");
		throw new RuntimeException(view.toString() + "not supported in getRecreatedInstance");

	}

}

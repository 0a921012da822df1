package com.elvefen.common.view;

import android.view.View;

/**
 * Rebuilds the views that cannot outlive their activity when the activity is created again while
 * the process lives on.
 */
public interface iViewInstanceRecreator {

	void recreateAll();

	boolean wasRecreated(View view);

	PushableView getRecreatedInstance(View view);
}

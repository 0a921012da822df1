package com.elvefen.common.view;

/**
 * A view that ViewManagementActivity can push onto its stack. The activity tells it when it is
 * pushed, closed, and covered or uncovered by another view.
 */
public interface PushableView {

	void onPushed();

	void onClosed();

	void onVisibilityChange(boolean isVisible);
}

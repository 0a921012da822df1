package com.elvefen.common.view.canvas;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;

import com.elvefen.common.view.PushableView;
import com.elvefen.common.view.activity.ViewManagementActivity;

/**
 * A screen built from a layout. The layout is inflated into this view each time it is pushed
 * without content, and its children are dropped when it is closed, so every showing starts from a
 * fresh layout.
 */
public class BaseRelativeView extends RelativeLayout implements PushableView {

	private final int layoutResourceID;

	private boolean inflated;

	public BaseRelativeView(Context context, int layoutResourceID) {
		super(context);
		this.layoutResourceID = layoutResourceID;
	}

	/**
	 * Pushes this view onto the activity. May be called from any thread.
	 */
	public void show() {
		ViewManagementActivity.getInstance().pushView(this);
	}

	/**
	 * Closes this view; nothing happens if it is not shown. May be called from any thread.
	 */
	public void close() {
		ViewManagementActivity.getInstance().closeView(this);
	}

	@Override
	public void onPushed() {
		if (!inflated) {
			inflated = true;
			LayoutInflater.from(getContext()).inflate(layoutResourceID, this, true);
			onViewInflated();
		}
	}

	/**
	 * Called once the layout is in place; subclasses look up their views here.
	 */
	protected void onViewInflated() {
	}

	public View myFindViewById(int id) {
		return findViewById(id);
	}

	@Override
	public void onVisibilityChange(boolean isVisible) {
	}

	@Override
	public void onClosed() {
		removeAllViews();
		inflated = false;
	}
}

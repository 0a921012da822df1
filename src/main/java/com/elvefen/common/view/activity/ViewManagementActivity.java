package com.elvefen.common.view.activity;

import android.app.Activity;
import android.os.Bundle;
import android.view.ContextMenu;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.elvefen.common.AppDisplay;
import com.elvefen.common.Shared;
import com.elvefen.common.bbpl.Persistence;
import com.elvefen.common.view.PushableView;
import com.elvefen.common.view.iViewInstanceRecreator;
import com.elvefen.common.view.opengl.PushableGLView;

import java.util.ArrayList;

/**
 * Activity that shows one view at a time: the top of a stack of pushed views. The stack lives as
 * long as the process, so an activity created again (e.g. after a configuration change) shows the
 * same views, with the ones that cannot move to a new activity rebuilt by the recreator.
 */
public abstract class ViewManagementActivity extends Activity {

	private static ViewManagementActivity instance;

	/**
	 * Pushed views, the last one on top. Touched only on the UI thread.
	 */
	private static final ArrayList<PushableView> views = new ArrayList<PushableView>();

	/**
	 * The view on screen; read from other threads (e.g. the GL thread) by isVisible.
	 */
	private static volatile PushableView visibleView;

	/**
	 * Set once the application has been started by init() in this process.
	 */
	private static boolean initialized;

	/**
	 * The loading view is shown while the stack is empty, until it is closed.
	 */
	private static boolean loadingViewShown;

	private FrameLayout root;

	private iActivityMenu activityMenu;

	private View loadingView;

	/**
	 * Returns the most recently created activity, or null before the first one.
	 */
	public static ViewManagementActivity getInstance() {
		return instance;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		instance = this;
		Shared.setActivity(this);
		activityMenu = createActivityMenu();
		// No status bar: the views fill the area under the action bar, which AppDisplay describes.
		getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
		root = new FrameLayout(this);
		setContentView(root);

		// An activity re-created with the state of one that this process ran keeps its views; any
		// other creation starts the application.
		if (initialized && savedInstanceState != null) {
			recreateViews();
		} else {
			initialized = true;
			closeAllViews();
			AppDisplay.init(this);
			loadingViewShown = true;
			showTopView();
			init();
			if (shouldAutoCloseLoadingView()) {
				loadingViewShown = false;
			}
		}
		showTopView();
	}

	/**
	 * Drops the views an earlier activity of this process left on the stack.
	 */
	private static void closeAllViews() {
		while (!views.isEmpty()) {
			views.remove(views.size() - 1).onClosed();
		}
		visibleView = null;
	}

	/**
	 * Replaces every stacked view that the recreator rebuilt by its new instance.
	 */
	private void recreateViews() {
		iViewInstanceRecreator recreator = createViewInstanceRecreator();
		recreator.recreateAll();
		for (int i = 0; i < views.size(); i++) {
			View view = (View) views.get(i);
			if (recreator.wasRecreated(view)) {
				views.set(i, recreator.getRecreatedInstance(view));
			}
		}
	}

	/**
	 * Starts the application; called once, on the first creation.
	 */
	protected abstract void init();

	protected abstract iViewInstanceRecreator createViewInstanceRecreator();

	protected abstract iActivityMenu createActivityMenu();

	protected abstract PushableGLView getGlViewInstance();

	/**
	 * Whether the loading view is closed as soon as init() returns; otherwise it stays under the
	 * pushed views and shows whenever the stack is empty.
	 */
	protected boolean shouldAutoCloseLoadingView() {
		return true;
	}

	/**
	 * Pushes the view on top of the stack and shows it. A view already on the stack is brought
	 * to the top. May be called from any thread.
	 */
	public void pushView(final PushableView view) {
		runOnUiThread(new Runnable() {
			@Override
			public void run() {
				PushableView top = getTopView();
				if (view == top) {
					return;
				}
				if (!views.remove(view)) {
					view.onPushed();
				}
				if (top != null) {
					top.onVisibilityChange(false);
				}
				views.add(view);
				showTopView();
				view.onVisibilityChange(true);
			}
		});
	}

	/**
	 * Removes the view from the stack; if it was on top, the view below it is shown. A view that
	 * is not on the stack is ignored. May be called from any thread.
	 */
	public void closeView(final PushableView view) {
		runOnUiThread(new Runnable() {
			@Override
			public void run() {
				int index = views.indexOf(view);
				if (index < 0) {
					return;
				}
				boolean wasOnTop = index == views.size() - 1;
				views.remove(index);
				if (wasOnTop) {
					view.onVisibilityChange(false);
					showTopView();
				}
				view.onClosed();
				PushableView top = getTopView();
				if (wasOnTop && top != null) {
					top.onVisibilityChange(true);
				}
			}
		});
	}

	/**
	 * Whether the view is the one on screen. Safe from any thread.
	 */
	public boolean isVisible(PushableView view) {
		return view != null && view == visibleView;
	}

	private static PushableView getTopView() {
		return views.isEmpty() ? null : views.get(views.size() - 1);
	}

	/**
	 * Puts the top view (or, with an empty stack, the loading view) alone into the root.
	 */
	private void showTopView() {
		PushableView top = getTopView();
		visibleView = top;
		View content = (View) top;
		if (content == null && loadingViewShown) {
			content = getLoadingView();
		}
		if (content != null && content.getParent() == root && root.getChildCount() == 1) {
			return;
		}
		root.removeAllViews();
		if (content != null) {
			ViewGroup parent = (ViewGroup) content.getParent();
			if (parent != null) {
				// Still held by the root of an earlier activity.
				parent.removeView(content);
			}
			root.addView(content, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT,
					FrameLayout.LayoutParams.MATCH_PARENT));
		}
	}

	private View getLoadingView() {
		if (loadingView == null) {
			TextView loading = new TextView(this);
			loading.setText("Loading...");
			loading.setGravity(Gravity.CENTER);
			loadingView = loading;
		}
		return loadingView;
	}

	/**
	 * Keys go to the top view first; a Back it does not consume closes it.
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		PushableView top = getTopView();
		if (top != null) {
			if (((View) top).onKeyDown(keyCode, event)) {
				return true;
			}
			if (keyCode == KeyEvent.KEYCODE_BACK) {
				closeView(top);
				return true;
			}
		}
		return super.onKeyDown(keyCode, event);
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		activityMenu.onCreateOptionsMenu(menu);
		return true;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		return activityMenu.onOptionsItemSelected(item) || super.onOptionsItemSelected(item);
	}

	@Override
	public void onCreateContextMenu(ContextMenu menu, View v, ContextMenu.ContextMenuInfo menuInfo) {
		super.onCreateContextMenu(menu, v, menuInfo);
		activityMenu.onCreateContextMenu(menu, v, menuInfo);
	}

	@Override
	public boolean onContextItemSelected(MenuItem item) {
		return activityMenu.onContextItemSelected(item) || super.onContextItemSelected(item);
	}

	@Override
	protected void onPause() {
		super.onPause();
		getGlViewInstance().onPause();
		// The system may end the app from the background: what changed is written now.
		if (Persistence.getGenericInstance() != null) {
			Persistence.getGenericInstance().commit(false);
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		getGlViewInstance().onResume();
	}
}

/*
 * Runs a minimal ViewManagementActivity under Robolectric to check its view stack. Showing a
 * BaseRelativeView puts it on top, and Back pops the top view unless that view consumes the key. A
 * show from a background thread only takes effect once the main looper runs. Recreating the
 * activity swaps views through its view-instance recreator and does not call init again.
 * Robolectric instantiates TestActivity itself, so the static fields are how each test sets what
 * the recreator answers and counts init calls.
 */
package com.elvefen.common.view.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Looper;
import android.view.ContextMenu;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;

import com.elvefen.common.view.PushableView;
import com.elvefen.common.view.canvas.BaseRelativeView;
import com.elvefen.common.view.iViewInstanceRecreator;
import com.elvefen.common.view.opengl.PushableGLView;
import com.elvefen.pokr.lib.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class ViewManagementActivityTest {

	/**
	 * Replaces the view `old` by `recreated` when the activity is created again.
	 */
	static BaseRelativeView old;
	static BaseRelativeView recreated;
	static int inits;

	/**
	 * Gives the activity the hooks it requires with no behaviour of their own: empty menus, a GL
	 * view that ignores push and close, and a recreator driven by the static fields.
	 */
	public static class TestActivity extends ViewManagementActivity {

		@Override
		protected void init() {
			inits++;
		}

		@Override
		protected iViewInstanceRecreator createViewInstanceRecreator() {
			return new iViewInstanceRecreator() {
				@Override
				public void recreateAll() {
				}

				@Override
				public boolean wasRecreated(View view) {
					// Only the view held in old is reported as recreated, and every lookup returns
					// recreated, so a recreation swaps exactly that one view.
					return view == old;
				}

				@Override
				public PushableView getRecreatedInstance(View view) {
					return recreated;
				}
			};
		}

		@Override
		protected iActivityMenu createActivityMenu() {
			return new iActivityMenu() {
				@Override
				public void onCreateOptionsMenu(Menu menu) {
				}

				@Override
				public void onCreateContextMenu(ContextMenu menu, View v, ContextMenu.ContextMenuInfo menuInfo) {
				}

				@Override
				public boolean onOptionsItemSelected(MenuItem item) {
					return false;
				}

				@Override
				public boolean onContextItemSelected(MenuItem item) {
					return false;
				}
			};
		}

		@Override
		protected PushableGLView getGlViewInstance() {
			return new PushableGLView() {
				@Override
				public void onPushed() {
				}

				@Override
				public void onClosed() {
				}
			};
		}
	}

	/**
	 * Consumes Back, as the lobby does.
	 */
	static class BackConsumingView extends BaseRelativeView {
		BackConsumingView(Context context) {
			super(context, R.layout.connecting_view);
		}

		@Override
		public boolean onKeyDown(int keyCode, KeyEvent event) {
			// Returning true for Back tells the activity the key was handled, so it must leave
			// this view on top.
			return keyCode == KeyEvent.KEYCODE_BACK || super.onKeyDown(keyCode, event);
		}
	}

	private ActivityController<TestActivity> controller;
	private TestActivity activity;

	@Before
	public void setUp() {
		// Reset before setup, because setup creates the activity and calls init once; the
		// recreation test expects exactly that one call.
		inits = 0;
		controller = Robolectric.buildActivity(TestActivity.class).setup();
		activity = controller.get();
	}

	@After
	public void tearDown() {
		// Driving the activity through its lifecycle to destroy ensures each test's activity is
		// gone before the next test builds a new one.
		controller.pause().stop().destroy();
	}

	@Test
	public void backOnAPushedViewClosesItAndShowsTheOneBelow() {
		BaseRelativeView lower = new BaseRelativeView(activity, R.layout.connecting_view);
		BaseRelativeView upper = new BaseRelativeView(activity, R.layout.help_background_view);
		lower.show();
		upper.show();
		assertTrue(activity.isVisible(upper));
		// Only the top view is shown; lower stays on the stack, off screen, until upper is popped.
		assertFalse(lower.isShown());

		// dispatchKeyEvent returns true because the activity handled Back by popping upper.
		assertTrue(activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK)));

		assertTrue(activity.isVisible(lower));
		assertTrue(lower.isShown());
		// The closed view is detached from its parent and its inflated children are removed.
		assertNull(upper.getParent());
		assertEquals(0, upper.getChildCount());
	}

	@Test
	public void aViewThatConsumesBackStays() {
		BackConsumingView view = new BackConsumingView(activity);
		view.show();

		activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));

		assertTrue(activity.isVisible(view));
		// The view keeps its inflated content, so Back did not close it.
		assertTrue(view.getChildCount() > 0);
	}

	@Test
	public void aViewPushedFromAnotherThreadIsShownOnTheUiThread() throws InterruptedException {
		final BaseRelativeView view = new BaseRelativeView(activity, R.layout.connecting_view);
		Thread thread = new Thread(new Runnable() {
			@Override
			public void run() {
				view.show();
			}
		});
		thread.start();
		thread.join();
		// The background show has not reached the stack yet; it only takes effect when the main
		// looper runs.
		assertFalse(activity.isVisible(view));

		shadowOf(Looper.getMainLooper()).idle();

		assertTrue(activity.isVisible(view));
		assertTrue(view.isShown());
	}

	@Test
	public void reCreationKeepsTheStackWithTheRecreatedViewsAndDoesNotInitAgain() {
		// Setup has already called init once for the first activity.
		assertEquals(1, inits);
		old = new BaseRelativeView(activity, R.layout.connecting_view);
		recreated = new BaseRelativeView(activity, R.layout.connecting_view);
		old.show();

		// recreate destroys this activity and builds a new one from its saved state, as a
		// configuration change does.
		controller.recreate();
		TestActivity newActivity = controller.get();

		assertSame(newActivity, ViewManagementActivity.getInstance());
		// Still one, because the new activity restores the stack instead of initialising again,
		// with recreated now in the place of old.
		assertEquals(1, inits);
		assertTrue(newActivity.isVisible(recreated));
		assertTrue(recreated.isShown());
	}
}

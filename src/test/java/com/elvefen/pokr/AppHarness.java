package com.elvefen.pokr;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.elvefen.pokr.android.app.PokerApp;
import com.elvefen.pokr.android.view.activity.MainActivity;
import com.elvefen.pokr.common.app.PokerSettings;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.function.BooleanSupplier;

import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowCanvas;
import org.robolectric.shadows.ShadowDialog;
import server.PokerServer;

/**
 * Runs the app as a device would: the stand-in server on localhost:5222 first, then MainActivity,
 * which starts PokerApp's connect. Network runs on background threads; waitFor runs the main
 * looper (and its clock, at real speed) until a condition holds.
 */
public class AppHarness {

	/** Generous, for CI's slower machines: a wait ends as soon as its condition holds. */
	public static final long WAIT_MILLIS = 20000;

	/** Static singletons of the app that would otherwise outlive one test's Application. */
	private static final String[][] SINGLETONS = {
			{ "com.elvefen.pokr.android.view.canvas.ConnectingView", "instance" },
			{ "com.elvefen.pokr.android.view.canvas.ControlsHelpView", "instance" },
			{ "com.elvefen.pokr.android.view.canvas.HandRankHelpView", "instance" },
			{ "com.elvefen.pokr.android.view.game.opengl.GLGameView", "instance" },
			{ "com.elvefen.pokr.android.view.activity.MainActivity", "instance" },
			{ "com.elvefen.common.Shared", "activity" },
			{ "com.elvefen.pokr.android.app.MyTextureManager", "instance" },
			{ "com.elvefen.pokr.android.purchase.PlatformPurchases", "instance" } };

	public final PokerServer server;
	public final MainActivity activity;

	private AppHarness(PokerServer server, boolean listening) throws Exception {
		this.server = server;
		// Another run may hold the port for a while.
		for (long end = System.currentTimeMillis() + 120000; listening;) {
			try {
				server.start(PokerSettings.SERVER_PORT);
				break;
			} catch (java.net.BindException e) {
				if (System.currentTimeMillis() > end) {
					throw e;
				}
				Thread.sleep(200);
			}
		}
		try {
			activity = Robolectric.buildActivity(MainActivity.class).setup().get();
		} catch (RuntimeException | Error e) {
			server.stop();
			throw e;
		}
	}

	/** Server with protocol 3, a 1 s pause between hands and no info message. */
	public static AppHarness start() throws Exception {
		return start(new PokerServer(3, 1000, null));
	}

	public static AppHarness start(PokerServer server) throws Exception {
		return new AppHarness(server, true);
	}

	/** The app with no server listening: it stays on the connecting screen, retrying. */
	public static AppHarness startOffline() throws Exception {
		return new AppHarness(new PokerServer(3, 1000, null), false);
	}

	/** Runs the main looper until the condition holds; fails after WAIT_MILLIS. */
	public void waitFor(String what, BooleanSupplier condition) {
		waitFor(what, WAIT_MILLIS, condition);
	}

	public void waitFor(String what, long millis, BooleanSupplier condition) {
		long end = System.currentTimeMillis() + millis;
		while (true) {
			idle(10);
			if (condition.getAsBoolean()) {
				return;
			}
			if (System.currentTimeMillis() > end) {
				fail("Timed out waiting for " + what);
			}
		}
	}

	/** Lets background threads and the main looper run for about the given time. */
	public void idle(long millis) {
		shadowOf(Looper.getMainLooper()).idle();
		try {
			Thread.sleep(millis);
		} catch (InterruptedException e) {
			Thread.currentThread().interrupt();
		}
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
	}

	/** The view on top of the activity's view stack, or null. */
	public View shownView() {
		ViewGroup content = activity.findViewById(android.R.id.content);
		ViewGroup root = (ViewGroup) content.getChildAt(0);
		return root == null || root.getChildCount() == 0 ? null : root.getChildAt(0);
	}

	private static ShadowCanvas paint(View view) {
		Canvas canvas = new Canvas(Bitmap.createBitmap(800, 480, Bitmap.Config.ARGB_8888));
		view.draw(canvas);
		return shadowOf(canvas);
	}

	/** The texts the view paints on a canvas (children and its own drawing), one a line. */
	public static String drawnText(View view) {
		ShadowCanvas canvas = paint(view);
		StringBuilder text = new StringBuilder();
		for (int i = 0; i < canvas.getTextHistoryCount(); i++) {
			text.append(canvas.getDrawnTextEvent(i).text).append('\n');
		}
		return text.toString();
	}

	/** What the view draws, as Robolectric describes it (bitmaps by their resource names). */
	public static String drawing(View view) {
		return paint(view).getDescription();
	}

	/** Waits until a view of the class is on top and returns it. */
	public <T extends View> T waitForView(Class<T> type) {
		waitFor(type.getSimpleName() + " shown", () -> type.isInstance(shownView()));
		return type.cast(shownView());
	}

	/** The latest dialog if it is showing, else null. */
	public static AlertDialog dialog() {
		android.app.Dialog d = ShadowDialog.getLatestDialog();
		return d instanceof AlertDialog && d.isShowing() ? (AlertDialog) d : null;
	}

	public static String message(AlertDialog d) {
		TextView text = d.findViewById(android.R.id.message);
		return text == null ? null : String.valueOf(text.getText());
	}

	/** A showing dialog whose message contains the text (the latest such), or null. */
	public static AlertDialog dialog(String text) {
		java.util.List<android.app.Dialog> shown = ShadowDialog.getShownDialogs();
		for (int i = shown.size() - 1; i >= 0; i--) {
			if (shown.get(i) instanceof AlertDialog && shown.get(i).isShowing()
					&& String.valueOf(message((AlertDialog) shown.get(i))).contains(text)) {
				return (AlertDialog) shown.get(i);
			}
		}
		return null;
	}

	/** Waits until a showing dialog's message contains the text and returns the dialog. */
	public AlertDialog waitForDialog(String text) {
		waitFor("dialog \"" + text + "\"", () -> dialog(text) != null);
		return dialog(text);
	}

	/** Clicks a dialog button (DialogInterface.BUTTON_*) and runs what it posts. */
	public void click(AlertDialog d, int which) {
		d.getButton(which).performClick();
		idle(10);
	}

	/** Presses the device's Back key. */
	public void back() {
		activity.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		idle(10);
	}

	/** Sets a field of every account the stand-in server keeps (it offers no call for that). */
	public void setOnServer(String name, Object value) throws Exception {
		Field accounts = PokerServer.class.getDeclaredField("accounts");
		accounts.setAccessible(true);
		for (Object account : ((java.util.Map<?, ?>) accounts.get(server)).values()) {
			Field field = account.getClass().getDeclaredField(name);
			field.setAccessible(true);
			synchronized (account) {
				field.set(account, value);
			}
		}
	}

	/** The next intent the app handed to Android, or null. */
	public Intent nextStartedActivity() {
		return shadowOf(activity).getNextStartedActivity();
	}

	/** Exits the app, stops the server and drops the app's static singletons. */
	public void stop() throws Exception {
		try {
			if (PokerApp.getInstance() != null) {
				PokerApp.getInstance().exit(true, false);
				idle(50);
			}
		} finally {
			server.stop();
			for (String[] s : SINGLETONS) {
				Field f = Class.forName(s[0]).getDeclaredField(s[1]);
				f.setAccessible(true);
				f.set(null, null);
			}
		}
	}
}

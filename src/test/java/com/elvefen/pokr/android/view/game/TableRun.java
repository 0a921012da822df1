package com.elvefen.pokr.android.view.game;

import android.content.DialogInterface;

import com.elvefen.common.view.activity.ViewManagementActivity;
import com.elvefen.common.view.opengl.GLButton;
import com.elvefen.pokr.AppHarness;
import com.elvefen.pokr.android.app.PokerApp;
import com.elvefen.pokr.android.view.game.opengl.GLGameView;
import com.elvefen.pokr.common.controller.app.AppController;
import com.elvefen.pokr.common.controller.game.GameController;
import com.elvefen.pokr.common.model.client.Client;
import com.elvefen.pokr.common.model.game.GameTable;
import com.elvefen.pokr.common.model.game.Seat;
import com.elvefen.pokr.lib.R;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;
import java.util.Random;

import server.PokerServer;

/**
 * The app at a table of the stand-in server: Play now from the lobby, the parts PokerApp joins
 * (read through their fields), the GL controls and second players (Opponent) at the same table.
 */
public class TableRun {

	public final AppHarness app;
	public final List<Opponent> opponents = new ArrayList<Opponent>();

	public TableRun(long tableDelay) throws Exception {
		app = AppHarness.start(new PokerServer(3, tableDelay, null));
		app.waitFor("lobby", () -> app.activity.findViewById(R.id.playNowButton) != null);
		app.click(app.waitForDialog("Bonus granted"), DialogInterface.BUTTON_POSITIVE);
	}

	public long chips() {
		return ((Client) client()).getAccount().getPlayer().getChips();
	}

	/**
	 * Play now in the lobby, until the table is shown with the local player seated. The
	 * stand-in's tables then shuffle from a fixed seed, so each test's hands end alike on every run
	 * (heads-up from seat 0, seed 2: the local player loses the first two showdowns).
	 */
	public TableRun playNow() {
		app.activity.findViewById(R.id.playNowButton).performClick();
		app.waitFor("table shown", () -> isTableShown() && table() != null && table().isLocalPlayerSeatedIn());
		for (Object table : (List<?>) get(app.server, "tables"))
			set(table, "random", new Random(2));
		return this;
	}

	/** Play now, then a second player at the same table, until the first hand waits for an action. */
	public Opponent heads() {
		playNow();
		Opponent o = opponent("opp" + opponents.size()).playNow();
		app.waitFor("first turn", () -> localSeat().hasCards() && table().hasNextToAct());
		return o;
	}

	/** Until the local player is to act; the event that says so has updated the controls too. */
	public void waitLocalTurn() {
		app.waitFor("local turn", this::localToAct);
	}

	/** What the table view is told to show (a painter's field). */
	public Object painter(String name) {
		return get(get(get(game(), "view"), "tablePainter"), name);
	}

	public static Object client() {
		return get(get(appController(), "clientController"), "client");
	}

	public Opponent opponent(String pin) {
		Opponent o = new Opponent(pin, app);
		opponents.add(o);
		return o;
	}

	public void stop() throws Exception {
		for (Opponent o : opponents)
			o.disconnect();
		app.stop();
	}

	public boolean isTableShown() {
		return ViewManagementActivity.getInstance().isVisible(GLGameView.getInstance());
	}

	public static AppController appController() {
		return (AppController) get(PokerApp.getInstance(), "appController");
	}

	public GameController game() {
		return game(appController());
	}

	public GameTable table() {
		return table(appController());
	}

	public static GameController game(AppController controller) {
		Object lobby = get(controller, "lobbyController");
		return lobby == null ? null : (GameController) get(lobby, "gameController");
	}

	public static GameTable table(AppController controller) {
		GameController game = game(controller);
		return game == null ? null : (GameTable) get(game, "table");
	}

	public Seat localSeat() {
		return table().getSeat(table().getLocalPlayerId());
	}

	public boolean localToAct() {
		return table().isNextToAct(table().getLocalPlayerId());
	}

	/** A control of GameControlsManager by its field name (foldButton, raiseButton, ...). */
	public GLButton button(String name) {
		return (GLButton) get(controls(), name);
	}

	public Object controls() {
		return get(GLGameView.getInstance(), "gameControlsManager");
	}

	/** Taps a GL button as the buttons manager does on a completed touch. */
	public void tap(String name) {
		button(name).performClick();
		app.idle(10);
	}

	public static Object get(Object o, String name) {
		try {
			for (Class<?> c = o.getClass(); c != null; c = c.getSuperclass())
				for (Field f : c.getDeclaredFields())
					if (f.getName().equals(name)) {
						f.setAccessible(true);
						return f.get(o);
					}
		} catch (IllegalAccessException e) {
			throw new AssertionError(e);
		}
		throw new AssertionError("no field " + name + " in " + o.getClass());
	}

	/** Calls a method the object's class declares, whatever its access. */
	public static Object call(Object o, String method) throws Exception {
		java.lang.reflect.Method m = o.getClass().getDeclaredMethod(method);
		m.setAccessible(true);
		return m.invoke(o);
	}

	public static void set(Object o, String name, Object value) {
		try {
			Field f = o.getClass().getDeclaredField(name);
			f.setAccessible(true);
			f.set(o, value);
		} catch (Exception e) {
			throw new AssertionError(e);
		}
	}
}

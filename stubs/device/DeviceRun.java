// Stands in for an Android device: Robolectric starts MainActivity the way a phone would, the app
// connects to the server that pokr.serverIndex names (the stand-in server on localhost for runs), and
// every change of what the screen shows is printed. While the table is shown, the GL view's renderer is
// driven through RecordingGL10 as a phone's GL thread would, and a frame that throws is printed.
// Started by the README's start command:
//   mvn -q test -Dtest=DeviceRun [-Dpokr.runSeconds=60] [-Dpokr.press=playNowButton,...] [-Dpokr.botMode=worker]
// pokr.press names the ids of buttons to press, one at a time, each once it is shown.
package device;

import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.elvefen.common.view.opengl.renderer.Ortho2DRenderer;
import com.elvefen.pokr.android.view.activity.MainActivity;
import com.elvefen.pokr.android.view.game.opengl.GLGameView;
import com.elvefen.pokr.common.model.game.CommunityCards;
import com.elvefen.pokr.common.model.game.Seat;
import com.elvefen.pokr.common.model.game.iGameTable;
import com.elvefen.pokr.lib.R;

import gl.RecordingGL10;
import market.StandInMarket;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import java.io.PrintWriter;
import java.io.StringWriter;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w800dp-h480dp-land-mdpi") // a phone, held in landscape as the manifest asks
public class DeviceRun {

	private final RecordingGL10 gl = new RecordingGL10();
	/** The renderer that has a surface, null while the table is not shown. */
	private Ortho2DRenderer surface;
	private String lastThrown = "";

	@Test
	public void run() throws Exception {
		long end = System.currentTimeMillis() + 1000L * Integer.getInteger("pokr.runSeconds", 30);
		List<String> presses = new ArrayList<String>();
		String press = System.getProperty("pokr.press", "");
		if (press.length() > 0) {
			presses.addAll(Arrays.asList(press.split(",")));
		}
		StandInMarket.bind(RuntimeEnvironment.getApplication());
		ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
		String shown = "";
		while (System.currentTimeMillis() < end) {
			shadowOf(Looper.getMainLooper()).idle();
			drawTable();
			String screen = describe(controller.get());
			if (!screen.equals(shown)) {
				System.out.println("---- screen ----\n" + screen);
				shown = screen;
			}
			if (!presses.isEmpty()) {
				View button = controller.get().getWindow().getDecorView().findViewById(
						R.id.class.getField(presses.get(0)).getInt(null));
				if (button != null && button.getVisibility() == View.VISIBLE) {
					System.out.println("---- press " + presses.remove(0) + " ----");
					button.performClick();
				}
			}
			Thread.sleep(100);
		}
		controller.pause().stop().destroy();
	}

	/**
	 * A phone's GL thread: once the table is shown its renderer gets a surface of the view's size, then a
	 * frame on each pass. A frame that throws is printed (once while it throws the same way).
	 */
	private void drawTable() {
		GLGameView view = GLGameView.getInstance();
		if (!view.isShown()) {
			surface = null;
			return;
		}
		Ortho2DRenderer renderer = (Ortho2DRenderer) field(view, "renderer");
		try {
			if (renderer != surface) {
				surface = renderer;
				renderer.onSurfaceCreated(gl.getGL(), null);
				renderer.onSurfaceChanged(gl.getGL(), view.getWidth(), view.getHeight());
			}
			gl.clearDraws();
			renderer.onDrawFrame(gl.getGL());
			lastThrown = "";
		} catch (Throwable thrown) {
			StringWriter trace = new StringWriter();
			thrown.printStackTrace(new PrintWriter(trace));
			if (!trace.toString().equals(lastThrown)) {
				System.out.println("---- frame threw ----\n" + trace);
				lastThrown = trace.toString();
			}
		}
	}

	private static String describe(MainActivity activity) throws Exception {
		StringBuilder text = new StringBuilder();
		describe(activity.getWindow().getDecorView(), text);
		// What the screens paint themselves (the lobby's and profile's name, chips and level).
		Canvas canvas = new Canvas(Bitmap.createBitmap(800, 480, Bitmap.Config.ARGB_8888));
		activity.findViewById(android.R.id.content).draw(canvas);
		for (int i = 0; i < shadowOf(canvas).getTextHistoryCount(); i++) {
			String drawn = shadowOf(canvas).getDrawnTextEvent(i).text;
			if (text.indexOf(drawn) < 0) {
				text.append(drawn).append('\n');
			}
		}
		if (GLGameView.getInstance().isShown()) {
			describeTable(text);
		}
		Dialog dialog = ShadowDialog.getLatestDialog();
		if (dialog != null && dialog.isShowing()) {
			text.append("[dialog]\n");
			describe(dialog.getWindow().getDecorView(), text);
		}
		return text.toString();
	}

	/**
	 * The GL view draws the table; its text is what the table model holds, and the status line what the
	 * status painter shows.
	 */
	private static void describeTable(StringBuilder text) throws Exception {
		iGameTable table = (iGameTable) field(GLGameView.getInstance(), "gameTable");
		if (table == null) {
			return;
		}
		text.append("pot ").append(table.getPotSize()).append(", board");
		CommunityCards board = table.getCommunityCards();
		for (int i = 0; i < board.size(); i++) {
			text.append(' ').append(board.getCard(i));
		}
		text.append('\n');
		Object status = field(field(field(GLGameView.getInstance(), "drawable"), "tablePainter"), "statusMessagePainter");
		if (field(status, "message") != null && System.currentTimeMillis() < (Long) field(status, "shownUntil")) {
			text.append("status ").append(field(status, "message")).append('\n');
		}
		for (int i = 0; i < table.getSeats().getCount(); i++) {
			Seat seat = table.getSeats().getSeat(i);
			if (seat.isOccupied()) {
				text.append("seat ").append(i).append(": ").append(seat.getPlayer().getDisplayName())
						.append(", stack ").append(seat.getStackSize()).append(", bet ").append(seat.getBet());
				for (int c = 0; c < seat.getAmtOfCards(); c++) {
					text.append(' ').append(seat.hasFaceDownCards() ? "??" : seat.getCard(c).toString());
				}
				text.append(table.isNextToAct(seat.getPlayer().getId()) ? " (to act)" : "").append('\n');
			}
		}
	}

	private static Object field(Object owner, String name) {
		for (Class<?> type = owner.getClass(); type != null; type = type.getSuperclass()) {
			try {
				Field field = type.getDeclaredField(name);
				field.setAccessible(true);
				return field.get(owner);
			} catch (NoSuchFieldException e) {
				// declared further up
			} catch (IllegalAccessException e) {
				throw new IllegalStateException(e);
			}
		}
		throw new IllegalStateException("no field " + name);
	}

	private static void describe(View view, StringBuilder text) {
		if (view.getVisibility() != View.VISIBLE) {
			return;
		}
		if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
			text.append(view instanceof Button ? "[" : "").append(((TextView) view).getText())
					.append(view instanceof Button ? "]" : "").append('\n');
		} else if (!(view instanceof ViewGroup) && view.getClass().getName().startsWith("com.elvefen")) {
			text.append('<').append(view.getClass().getSimpleName()).append(">\n");
		}
		if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				describe(((ViewGroup) view).getChildAt(i), text);
			}
		}
	}
}

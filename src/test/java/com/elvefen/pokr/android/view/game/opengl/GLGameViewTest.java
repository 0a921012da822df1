package com.elvefen.pokr.android.view.game.opengl;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.elvefen.common.AppDisplay;
import com.elvefen.common.view.activity.ViewManagementActivity;
import com.elvefen.common.view.opengl.renderer.Ortho2DRenderer;
import com.elvefen.pokr.android.app.PokerApp;
import com.elvefen.pokr.android.view.activity.MainActivity;
import com.elvefen.pokr.common.view.game.painter.PlayerPainter;
import com.elvefen.pokr.lib.R;

import java.util.ArrayList;
import java.util.List;

import javax.microedition.khronos.opengles.GL10;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;

import gl.RecordingGL10;
import server.PokerServer;

@RunWith(RobolectricTestRunner.class)
@Config(application = PokerApp.class)
public class GLGameViewTest {

    @Test
    public void aFrameOfTheTableAfterPlayNowDrawsTheSeatedLocalPlayer() throws Exception {
        PokerServer server = new PokerServer(3, 100, null);
        server.start(5222);
        try {
            MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
            for (int i = 0; i < 200 && activity.findViewById(R.id.playNowButton) == null; i++) {
                idle();
            }
            activity.findViewById(R.id.playNowButton).performClick();
            GLGameView view = GLGameView.getInstance();
            for (int i = 0; i < 200 && !ViewManagementActivity.getInstance().isVisible(view); i++) {
                idle();
            }

            // What GLSurfaceView's GL thread would do with the view's renderer.
            RecordingGL10 recorder = new RecordingGL10();
            GL10 gl = recorder.getGL();
            Ortho2DRenderer renderer = new Ortho2DRenderer();
            renderer.setRendererDelegate(view);
            renderer.onSurfaceCreated(gl, null);
            renderer.onSurfaceChanged(gl, AppDisplay.getDisplayWidth(), AppDisplay.getDisplayHeight());
            List<RecordingGL10.Draw> players = new ArrayList<RecordingGL10.Draw>();
            // The player sits in a moment after the table is shown.
            for (int i = 0; i < 200 && players.isEmpty(); i++) {
                idle();
                recorder.clearDraws();
                renderer.onDrawFrame(gl);
                players = playerSizedImages(recorder.getDraws());
            }

            assertFalse(players.isEmpty());
            // The local player's seat is at the bottom of the table.
            assertTrue(players.get(0).centerY() < AppDisplay.getDisplayHeight() / 2);
        } finally {
            server.stop();
        }
    }

    private static List<RecordingGL10.Draw> playerSizedImages(List<RecordingGL10.Draw> draws) {
        List<RecordingGL10.Draw> result = new ArrayList<RecordingGL10.Draw>();
        for (RecordingGL10.Draw draw : draws) {
            if (draw.texture != 0 && Math.round(draw.maxX() - draw.minX()) == PlayerPainter.WIDTH
                    && Math.round(draw.maxY() - draw.minY()) == PlayerPainter.HEIGHT) {
                result.add(draw);
            }
        }
        return result;
    }

    private static void idle() throws InterruptedException {
        ShadowLooper.idleMainLooper();
        Thread.sleep(50);
    }
}

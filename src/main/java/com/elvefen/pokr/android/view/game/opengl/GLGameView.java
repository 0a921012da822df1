/*
 * Shows a poker table as a single, reusable OpenGL view that redraws only when asked and is pushed
 * onto and closed from the main activity. Each frame draws the game drawable, then the superclass
 * content, then the game controls, and then lets the shared avatar manager update its data. init
 * must run before doShow or any control call, because it sets the controller and creates the
 * controls manager that those paths use. Avatar images are released as players leave and all at
 * once on close. reCreateInstance swaps in a copy that keeps the controller, drawable, controls,
 * delegate and table.
 */
package com.elvefen.pokr.android.view.game.opengl;

import android.content.DialogInterface;
import android.view.KeyEvent;
import android.view.MotionEvent;

import com.elvefen.common.AppDisplay;
import com.elvefen.common.view.activity.ViewManagementActivity;
import com.elvefen.common.view.dialog.CustomDialog;
import com.elvefen.common.view.opengl.PushableGLView;
import com.elvefen.common.view.opengl.primitives.GLRoundRect;
import com.elvefen.common.view.opengl.renderer.Ortho2DRenderer;
import com.elvefen.common.view.opengl.renderer.RendererDelegate;
import com.elvefen.common.view.opengl.text.AbstractTextLabel;
import com.elvefen.common.view.opengl.text.GLFont;
import com.elvefen.pokr.android.view.activity.MainActivity;
import com.elvefen.pokr.common.controller.game.iGameController;
import com.elvefen.pokr.common.model.game.Seat;
import com.elvefen.pokr.common.model.game.TableSeats;
import com.elvefen.pokr.common.model.game.iGameTable;
import com.elvefen.pokr.common.view.game.drawable.iDrawable;
import com.elvefen.pokr.common.view.game.drawable.iRoundRectangle;
import com.elvefen.pokr.common.view.game.drawable.iTextLabel;
import com.elvefen.pokr.common.view.game.iFont;
import com.elvefen.pokr.common.view.game.iGameView;
import com.elvefen.pokr.common.view.game.iGameViewDelegate;

import java.util.ArrayList;

import javax.microedition.khronos.opengles.GL10;

import org.evbelor.common.elements.player.SeatedPlayer;

public class GLGameView extends PushableGLView implements iGameViewDelegate, RendererDelegate {

    /**
     * Fixed opacity for label text; the alpha passed to a label's draw only decides whether it is
     * drawn at all.
     */
    private static final int TEXT_OPACITY = 255;

    private ForwardingGameViewDelegate forwardingDelegate;

    protected iGameController controller;
    private iDrawable drawable;
    private CustomDialog leaveTableDialog = new CustomDialog();

    /**
     * Runs when the user confirms leaving: closes the dialog, asks the controller to leave and
     * hides any open profile popup, so it depends on init having set the controller and controls
     * manager.
     */
    private DialogInterface.OnClickListener quitTableChoiceListener = new DialogInterface.OnClickListener() {
        public void onClick(DialogInterface dialog, int which) {
            leaveTableDialog.close();
            controller.execLeaveTable();
            gameControlsManager.hideProfilePopup();
        }
    };

    private GameControlsManager gameControlsManager;

    private Ortho2DRenderer renderer;

    /**
     * Scratch list refilled on every doShow; its starting capacity of 9 grows if a table has more
     * occupied seats.
     */
    private ArrayList<String> avatars = new ArrayList<String>(9);

    private iGameTable gameTable;

    /**
     * Lets doInvalidate skip requestRender until initRendering has attached a renderer.
     */
    private boolean hasRenderer;

    private static GLGameView instance;

    public void setForwardingDelegate(ForwardingGameViewDelegate forwardingDelegate) {
        this.forwardingDelegate = forwardingDelegate;
    }

    private GLGameView() {
        super();
        initRendering();
    }

    /**
     * Reads the delegate from the static instance rather than the argument; reCreateInstance
     * passes that same instance. Rebinding the delegate to this new view sends its later calls
     * here. The renderer, dialog and avatar list are created fresh, not copied.
     */
    private GLGameView(GLGameView glGameView) {
        super(glGameView);
        controller = glGameView.controller;
        drawable = glGameView.drawable;
        gameControlsManager = glGameView.gameControlsManager;
        if (instance.forwardingDelegate != null) {
            setForwardingDelegate(instance.forwardingDelegate);
            forwardingDelegate.setGameViewDelegate(this);
        }
        gameTable = glGameView.gameTable;
        initRendering();
    }

    private void initRendering() {
        renderer = new Ortho2DRenderer();
        renderer.setRendererDelegate(this);
        setRenderer(renderer);
        // Frames are drawn only after requestRender, which doInvalidate issues.
        setRenderMode(RENDERMODE_WHEN_DIRTY);//aka on demand
        hasRenderer = true;
    }

    public void init(iGameController theController, iGameView gameView) {
        controller = theController;
        drawable = gameView;
        // The controls manager is built once and kept, but is re-initialised with the new
        // controller and view on every init call.
        if(gameControlsManager == null){
            gameControlsManager = new GameControlsManager(getManager());
        }
        gameControlsManager.init(theController, gameView, this);
    }

    public void doShow(iGameTable gameTable) {
        this.gameTable = gameTable;
        // Collects the avatar URLs of occupied seats and hands that list to the avatar manager;
        // with three seated players the list holds three URLs, or a repeated URL twice if two
        // players share one.
        releaseCachedAvatarsExceptCurrentlyUsed(gameTable);
        gameControlsManager.beforeTableShown(gameTable);
        MainActivity.getInstance().pushView(this);
    }

    private void releaseCachedAvatarsExceptCurrentlyUsed(iGameTable gameTable) {
        avatars.clear();
        for (int i = 0; i < gameTable.getSeats().getCount(); i++) {
            Seat seat = gameTable.getSeats().getSeat(i);
            if (seat.isOccupied()) {
                avatars.add(seat.getPlayer().getAvatarUrl());
            }
        }
        getAvatarManager().releaseAll(avatars);
    }

    public void doClose() {
        MainActivity.getInstance().closeView(this);
    }

    public void doInvalidate() {
        if (hasRenderer) {
            requestRender();
        }
    }

    @Override
    public int getViewportHeight() {
        return AppDisplay.getDisplayHeight();
    }

    @Override
    public void onVisibilityChange(boolean isShown) {
        super.onVisibilityChange(isShown);
        if (drawable != null) {
            drawable.onVisibilityChange(isShown);
        }
    }

    private void release(String avatarUrl) {
        getAvatarManager().release(avatarUrl);
    }

    private AvatarManager getAvatarManager() {
        return AvatarManager.getInstance();
    }

    @Override
    public int getViewportWidth() {
        return AppDisplay.getDisplayWidth();
    }

    public void updateControls(boolean canAct,
                               boolean canBet,
                               boolean canRaise,
                               long callValue,
                               long minRaiseValue,
                               long maxRaiseValue,
                               long stackSize,
                               long largestBet) {
        gameControlsManager.updateControls(canAct, canBet, canRaise, callValue, minRaiseValue, maxRaiseValue, stackSize, largestBet);
    }

    public void onTableSeatChanged(Seat changedSeat, SeatedPlayer seatedPlayer) {
        // The seat no longer holds this player, so the avatar may be freed. If another seated
        // player uses the same URL, say seat 5 while seat 3 was left, it is kept.
        if(!changedSeat.isOccupiedBy(seatedPlayer.getId())) {
            String avatarUrl = seatedPlayer.getAvatarUrl();
            if(!isUsedByOtherPlayers(avatarUrl)) {
                release(avatarUrl);
            }
        }
        gameControlsManager.onTableSeatChanged();
    }

    private boolean isUsedByOtherPlayers(String avatarUrl) {
        // After onClosed the table is null, so no URL counts as used and the avatar is released.
        if(gameTable != null) {
            TableSeats seats = gameTable.getSeats();
            for (int i = 0; i < seats.getCount(); i++) {
                Seat seat = seats.getSeat(i);
                if(seat.isOccupied() && seat.getPlayer().getAvatarUrl().equals(avatarUrl)) {
                    return true;
                }
            }
        }
        return false;
    }

    public void showProfilePopup() {
        gameControlsManager.showProfilePopup();
    }

    public void hideProfilePopup() {
        gameControlsManager.hideProfilePopup();
    }

    /**
     * Chat is never shown in this view, and getFocusedSeatID below always reports no seat as -1.
     */
    public boolean isChatShown() {
        return false;
    }

    public boolean isProfilePopupShown() {
        return gameControlsManager.isProfilePopupShown();
    }

    public boolean isRaiseSliderShown() {
        return gameControlsManager.isRaiseSliderShown();
    }

    public iRoundRectangle createRoundRectangle() {
        return new CustomRoundRectangle();
    }

    public iTextLabel createTextLabel(int shadowWidth, int shadowHeight) {
        return new CustomGLTextLabel(shadowWidth, shadowHeight);
    }

    @Override
    public void onDrawFrame(GL10 gl) {
        if (drawable != null) {
            drawable.draw(gl);
        }
        super.onDrawFrame(gl);
        if (gameControlsManager != null) {
            gameControlsManager.draw(gl);
        }
        // Called after drawing, so the avatar manager gets the GL context once per rendered frame.
        getAvatarManager().updateData(gl);
    }

    @Override
    public void onSurfaceCreated(GL10 gl) {
        // Only the avatar manager is told about a new surface.
        getAvatarManager().onSurfaceCreated(gl);
    }

    @Override
    public boolean shouldDraw() {
        // Rendering is skipped while the activity does not report this view as visible.
        return ViewManagementActivity.getInstance().isVisible(this);
    }

    @Override
    public void onPushed() {
    }

    @Override
    public void onClosed() {
        // Frees every cached avatar and drops the table reference so later seat checks find no
        // players.
        getAvatarManager().releaseAll();
        gameTable = null;
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent keyEvent) {
        boolean result = true;
        // Back is consumed, returning true, and opens the leave-table confirmation instead of
        // closing the view; other keys go to the superclass.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
           askForLeaveTable();
        } else {
            result = super.onKeyDown(keyCode, keyEvent);
        }
        return result;
    }

    public void askForLeaveTable() {
        leaveTableDialog.yesNoDialog("Are you sure you want to leave the table?", quitTableChoiceListener);
    }

    @Override
    public int getFocusedSeatID() {
        return -1;
    }

    @Override
    protected void handleTouchEvent(MotionEvent event) {
        // Touches are dropped until init has created the controls manager.
        if (gameControlsManager != null) {
            gameControlsManager.onTouchEvent(event);
        }
    }

    /**
     * Fill drawing does nothing, so only strokes appear; update must set the sizes first, since
     * they start at zero.
     */
    private static final class CustomRoundRectangle implements iRoundRectangle {

        private int width;
        private int height;
        private int radius;

        public void drawFill(Object canvas, int centerX, int centerY, int color, int opacity) {

        }

        public void drawStroke(Object canvas, int centerX, int centerY, int thickness, int color, int opacity, float visiblePart) {
            GL10 gl = (GL10)canvas;
            // Packs colour and opacity into one RGBA int: colour 0xFF0000 with opacity 0x80
            // becomes 0xFF000080, and any bits above the low 24 of color are shifted out.
            GLRoundRect.draw(gl, (color << 8) + opacity, centerX, centerY, width, height, radius, thickness, visiblePart);
        }

        public void releaseResources() {
        }

        public void update(int width, int height, int radius) {
            this.width = width;
            this.height = height;
            this.radius = radius;
        }
    }

    private static class CustomGLTextLabel extends AbstractTextLabel implements iTextLabel {

        /**
         * White until update supplies a colour.
         */
        private int rgbColor = 0xFFFFFFFF;

        public CustomGLTextLabel(int shadowWidth, int shadowHeight) {
            super(shadowWidth, shadowHeight, 1, 1);
        }

        public void releaseResources() {
        }

        public void draw(Object canvas, int x, int y, int alpha) {
            if (getFont() != null && getText() != null && alpha != 0) {
                // Converts the centre point it is given into the top-left corner that drawText
                // expects by subtracting half the label size.
                drawText(x - getHalfWidth(), y - getHalfHeight());
            }
        }

        protected void drawLine(String croppedLine, int x, int y) {
            if (getFont() != null) {
                getFont().drawAround(croppedLine, getFont().getAdvance(croppedLine) / 2.0f + x, y + getFont().getHeight() / 2.0f - getFont().getDescent(), rgbColor, TEXT_OPACITY);
            }
        }

        public void update(String text, iFont font, int color) {
            // The font's native object is cast to GLFont, so a font not backed by one throws
            // ClassCastException.
            super.update(text, (GLFont)font.getNativeFont());
            rgbColor = color;
        }
    }

    /**
     * Replaces the singleton GLGameView instance with a new one copied from
     * the current instance.
     */
    public static void reCreateInstance() {
        // getInstance creates an instance first if none exists, so the copy always has a source.
        instance = new GLGameView(getInstance());
    }

    /**
     * Factory method to create instance of the GLGameView class. GLGameView
     * class is singleton
     *
     * @return GLGameView instance
     */
    public static GLGameView getInstance() {
        // Created lazily on first request and then reused until reCreateInstance replaces it.
        if (instance == null) {
            instance = new GLGameView();
        }
        return instance;
    }
}

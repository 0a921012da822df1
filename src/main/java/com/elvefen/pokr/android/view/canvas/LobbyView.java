/*
 * Draws the lobby's player header (bold name, avatar, chip count, level and experience bar) over
 * the inflated layout, and wires the layout's buttons to the lobby controller or to app-level
 * actions. Player data is copied into string and bitmap fields by PlayerUpdateRunnable, and
 * dispatchDraw only paints those fields. The runnable runs directly once after inflation and is
 * handed to EventThreadExecutor on each player update notification. The view observes the lobby
 * from construction, and the account from inflation until onClosed. Back asks for confirmation
 * before exiting the app.
 */
package com.elvefen.pokr.android.view.canvas;

import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;

import com.elvefen.common.Shared;
import com.elvefen.common.ElvefenApp;
import com.elvefen.common.thread.EventThreadExecutor;
import com.elvefen.common.thread.SafeRunnable;
import com.elvefen.common.view.dialog.CustomDialog;
import com.elvefen.common.view.scale.ScaleFactor;
import com.elvefen.pokr.android.app.PokerApp;
import com.elvefen.pokr.android.view.AvatarLibraryAndroid;
import com.elvefen.pokr.common.controller.lobby.iLobbyController;
import com.elvefen.pokr.common.model.account.iAccount;
import com.elvefen.pokr.common.model.account.iAccountObserver;
import com.elvefen.pokr.common.model.lobby.iLobby;
import com.elvefen.pokr.common.model.lobby.iLobbyObserver;
import com.elvefen.pokr.common.util.MoneyFormatter;
import com.elvefen.pokr.lib.R;

import org.evbelor.common.elements.player.Player;
import org.evbelor.common.elements.player.PlayerStats;

public class LobbyView extends BaseView implements iLobbyObserver, iAccountObserver {
    /**
     * Unscaled pixel size of the experience meter bitmap; ScaleFactor.scaleBitmap receives these
     * raw values, unlike the positions below, which are already scaled.
     */
    private static final int EXP_METER_WIDTH = 66;
    private static final int EXP_METER_HEIGHT = 8;
    private static final float EXP_METER_BORDER = ScaleFactor.getHeightScaleFactor();
    private static final int EXP_METER_X_POS = ScaleFactor.getWidthDependingScaledValue(120);
    private static final int EXP_METER_Y_POS = ScaleFactor.getHeightDependingScaledValue(50);
    private static final int DEFAULT_TEXT_SIZE = ScaleFactor.getHeightDependingScaledValue(18);
    private static final int LEVEL_TEXT_SIZE = ScaleFactor.getHeightDependingScaledValue(14);
    private static final int AVATAR_X_POSITION = ScaleFactor.getWidthDependingScaledValue(10);
    private static final int AVATAR_Y_POSITION = ScaleFactor.getHeightDependingScaledValue(11);
    /**
     * Widest the player name may render at DEFAULT_TEXT_SIZE before updateTextHeight shrinks its
     * font.
     */
    private static final int MAX_NAME_ADVANCE = ScaleFactor.getHeightDependingScaledValue(120);
    private static final int NAME_X_POSITION = ScaleFactor.getWidthDependingScaledValue(70);
    private static final int NAME_Y_MARGIN = ScaleFactor.getHeightDependingScaledValue(2);
    private static final int CHIPS_X_POSITION = ScaleFactor.getWidthDependingScaledValue(301);
    private static final int CHIPS_Y_POSITION = ScaleFactor.getHeightDependingScaledValue(60);
    private static final int LEVEL_X_POSITION = ScaleFactor.getWidthDependingScaledValue(90);
    private static final int LEVEL_Y_POSITION = ScaleFactor.getHeightDependingScaledValue(58);
    /**
     * Unscaled target size handed to ScaleFactor.scaleBitmap for the avatar.
     */
    private static final int USER_AVATAR_BITMAP_WIDTH = 53;
    private static final int USER_AVATAR_BITMAP_HEIGHT = 53;

    private Bitmap expMeter;
    private RectangleMeterPainter rectangleMeterPainter;

    private iLobby lobby;
    private iLobbyController controller;

    /**
     * Created eagerly so the back key can show the exit confirmation at any time.
     */
    private CustomDialog exitDialog = new CustomDialog();
    /**
     * One Paint is shared by every draw step and by updateTextHeight, so each user sets its own
     * typeface and size first.
     */
    private Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private Bitmap userAvatarBitmap;
    private final DialogInterface.OnClickListener quitChoiceListener = new DialogInterface.OnClickListener() {
        @Override
        public void onClick(DialogInterface dialog, int which) {
            PokerApp.getInstance().exit();
        }
    };

    private String playerName = "";
    private String userChips = "";
    private String userLevel = "";
    /**
     * Last name whose width was measured; it starts empty, so an empty display name skips
     * measuring and keeps the defaults below, which already match the formula in updateTextHeight.
     */
    private String cachedPlayerName = "";
    private float playerNameHeight = DEFAULT_TEXT_SIZE;
    /**
     * Baseline of the name text: the avatar's top plus the font height plus a margin, so the
     * glyphs sit below the avatar's top edge.
     */
    private float userNameYPosition = AVATAR_Y_POSITION + DEFAULT_TEXT_SIZE + NAME_Y_MARGIN;
    private PlayerUpdateRunnable playerUpdateRunnable = new PlayerUpdateRunnable();

    public LobbyView(iLobby lobby, iLobbyController lobbyController) {
        super(Shared.context(), R.layout.lobby_view);
        this.lobby = lobby;
        this.controller = lobbyController;
        // The lobby gets this view as its observer before inflation, while account observation
        // starts only in onViewInflated.
        this.lobby.setObserver(this);
    }

    @Override
    protected void onViewInflated() {
        super.onViewInflated();
        // The meter bitmap and its painter must exist before the first dispatchDraw and before
        // playerUpdateRunnable calls update on the painter.
        expMeter = ScaleFactor.scaleBitmap(R.drawable.experience_meter_button, EXP_METER_WIDTH, EXP_METER_HEIGHT);
        rectangleMeterPainter = new RectangleMeterPainter(expMeter, EXP_METER_BORDER);

        Button playNow = (Button) myFindViewById(R.id.playNowButton);
        playNow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                controller.execPlayNow();
            }
        });

        Button profile = (Button) myFindViewById(R.id.profileButton);
        profile.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                controller.onShowProfileClicked();
            }
        });

        Button buyChips = (Button) myFindViewById(R.id.buyChipsButton);
        buyChips.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                controller.onBuyChipsClicked();
            }
        });

        Button help = (Button) myFindViewById(R.id.helpButton);
        help.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                controller.onHelpClicked();
            }
        });

        Button options = (Button) myFindViewById(R.id.optionsButton);
        options.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                controller.onShowOptionsClicked();
            }
        });

        Button likeIt = (Button) myFindViewById(R.id.likeItButton);
        likeIt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ElvefenApp.openMarketLink();
            }
        });

        Button moreApps = (Button) myFindViewById(R.id.moreAppsButton);
        moreApps.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ElvefenApp.moreApps();
            }
        });

        // The account may be absent (null lobby or no account yet); then no account notifications
        // arrive and only the initial run below fills the header.
        iAccount account = getAccount();
        if (account != null) {
            account.addObserver(this);
        }

        // Runs synchronously so the header has data for the first draw instead of waiting for an
        // update notification.
        playerUpdateRunnable.run();
    }

    @Override
    public void onClosed() {
        super.onClosed();

        // Removes the observer added in onViewInflated so a closed view gets no further player
        // updates.
        iAccount account = getAccount();
        if (account != null) {
            account.removeObserver(this);
        }
    }

    @Override
    public void onPlayerUpdated() {
        // The same runnable instance is reused for every notification; it rereads the current
        // player each time.
        EventThreadExecutor.execute(playerUpdateRunnable);
    }

    @Override
    public void onAccountDestroyed() {
        doClose();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean result;

        // Returning true consumes the back key so the default handling does not run; the app exits
        // only if the user picks the yes choice in the dialog.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            result = true;
            exitDialog.yesNoDialog("Are you sure you want to exit?", quitChoiceListener);
        } else {
            result = super.onKeyDown(keyCode, event);
        }

        return result;
    }

    /**
     * Returns null when there is no lobby, no account, or the account has no player; callers treat
     * null as still loading.
     */
    private Player getPlayer() {
        iAccount account = getAccount();
        return account == null ? null : account.getPlayer();
    }

    private iAccount getAccount() {
        return lobby == null ? null : lobby.getAccount();
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        // Children are drawn first so the header text, avatar and meter appear on top of the
        // layout.
        super.dispatchDraw(canvas);

        paint.setColor(Color.WHITE);

        drawUserInform(canvas);
        drawUserLevel(canvas);
        rectangleMeterPainter.draw(canvas, EXP_METER_X_POS, EXP_METER_Y_POS);
    }

    private void drawUserInform(Canvas canvas) {
        // draw player name
        paint.setTypeface(Typeface.DEFAULT_BOLD);
        // Uses the possibly shrunk size from updateTextHeight; the size is reset to
        // DEFAULT_TEXT_SIZE right after so the chip count is not drawn at the name's size.
        paint.setTextSize(playerNameHeight);

        canvas.drawText(playerName, NAME_X_POSITION, userNameYPosition, paint);
        paint.setTextSize(DEFAULT_TEXT_SIZE);

        // draw player avatar
        if (userAvatarBitmap != null) {
            canvas.drawBitmap(userAvatarBitmap, AVATAR_X_POSITION, AVATAR_Y_POSITION, paint);
        }

        // draw player chips count
        canvas.drawText(userChips, CHIPS_X_POSITION, CHIPS_Y_POSITION, paint);
    }

    private void drawUserLevel(Canvas canvas) {
        paint.setTypeface(Typeface.DEFAULT);
        paint.setTextSize(LEVEL_TEXT_SIZE);

        // The "Lv." label and the level number share the name's x position and a fixed offset, so
        // a level string of any length starts at LEVEL_X_POSITION.
        canvas.drawText("Lv.", NAME_X_POSITION, LEVEL_Y_POSITION, paint);
        canvas.drawText(userLevel, LEVEL_X_POSITION, LEVEL_Y_POSITION, paint);
    }

    private class PlayerUpdateRunnable extends SafeRunnable {
        public PlayerUpdateRunnable() {
            super("LobbyView.onPlayerUpdated");
        }

        @Override
        protected void safeRun() throws Exception {
            updatePlayerName();
            userChips = getPlayerChips();
            updateAvatarBitmap();
            updatePlayerLevel();
            updatePlayerExp();
            postInvalidate();
        }

        private void updatePlayerName() {
            Player player = getPlayer();
            if (player == null) {
                return;
            }
            playerName = player.getDisplayName();
            // Remeasures only when the name changed, so repeated updates for the same name skip
            // the text measurement.
            if (!playerName.equals(cachedPlayerName)) {
                cachedPlayerName = playerName;
                updateTextHeight();
            }

        }

        // shrinks the name font so the name fits into MAX_NAME_ADVANCE
        private void updateTextHeight() {
            playerNameHeight = DEFAULT_TEXT_SIZE;
            paint.setTypeface(Typeface.DEFAULT_BOLD);
            paint.setTextSize(DEFAULT_TEXT_SIZE);
            float advance = paint.measureText(cachedPlayerName);
            if (advance > MAX_NAME_ADVANCE) {
                // The int product is computed first and then divided by the float advance, giving
                // a fractional size.
                playerNameHeight = DEFAULT_TEXT_SIZE * MAX_NAME_ADVANCE / advance;
            }
            userNameYPosition = AVATAR_Y_POSITION + playerNameHeight + NAME_Y_MARGIN;
        }

        private String getPlayerChips() {
            Player player = getPlayer();
            // With no player the chip field shows "Loading..." instead of an amount.
            return player == null ? "Loading..." : MoneyFormatter.format(player.getChips(), 5);
        }

        private void updateAvatarBitmap() {
            Player player = getPlayer();
            // Runs even with no player, passing a null URL to the avatar lookup.
            String url = player == null ? null : player.getAvatarUrl();

            userAvatarBitmap = ScaleFactor.scaleBitmap(AvatarLibraryAndroid.getStandardAvatarId(url),
                USER_AVATAR_BITMAP_WIDTH, USER_AVATAR_BITMAP_HEIGHT);
        }

        private void updatePlayerLevel() {
            // With no player or no stats the previous level text is kept, which starts as an empty
            // string.
            if (null != getPlayer()){
                PlayerStats stats = getStats();
                if (null != stats){
                    userLevel = String.valueOf(stats.getLevel());
                }
            }
        }

        /**
         * Has no null check of its own; both callers check getPlayer first.
         */
        public PlayerStats getStats() {
            return getPlayer().getStats();
        }

        private void updatePlayerExp() {
            if (null != getPlayer()){
                PlayerStats stats = getStats();
                if (null != stats){
                    // The 1.f factor forces floating-point division, so 30 experience of 120
                    // needed gives a fill of 0.25.
                    rectangleMeterPainter.update(1.f * stats.getExperience() / stats.getExpToNextLevel());
                }
            }
        }
    }
}

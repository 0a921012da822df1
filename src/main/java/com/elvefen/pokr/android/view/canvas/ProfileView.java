/*
 * Shows the player's profile screen: it inflates a layout, wires the back, avatar, buy-chips and
 * rename buttons, and draws the name, level, experience meter and stats straight onto the canvas.
 * The view registers as an account observer once its layout is inflated. Each player update is
 * posted through EventThreadExecutor to one shared runnable, which refreshes the text views and
 * avatar, recomputes the cached strings and x positions, and invalidates. dispatchDraw only reads
 * those cached values. The observer is removed in onClosed, and onAccountDestroyed clears the
 * account before closing.
 */
package com.elvefen.pokr.android.view.canvas;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.text.InputFilter;
import android.text.Spanned;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.elvefen.common.Shared;
import com.elvefen.common.ElvefenApp;
import com.elvefen.common.thread.EventThreadExecutor;
import com.elvefen.common.thread.SafeRunnable;
import com.elvefen.common.view.canvas.scalable.MyTextView;
import com.elvefen.common.view.scale.ScaleFactor;
import com.elvefen.pokr.android.view.AvatarLibraryAndroid;
import com.elvefen.pokr.android.view.dialog.PromptDialog;
import com.elvefen.pokr.common.controller.account.iAccountController;
import com.elvefen.pokr.common.model.account.iAccount;
import com.elvefen.pokr.common.model.account.iAccountObserver;
import com.elvefen.pokr.common.util.MoneyFormatter;
import com.elvefen.pokr.lib.R;

import j2me.util.Iterator;

import org.evbelor.common.elements.cards.CardSet;
import org.evbelor.common.elements.player.Player;
import org.evbelor.common.elements.player.PlayerStats;
import org.evbelor.common.util.PlayerTextValidator;

public class ProfileView extends BaseView implements iAccountObserver {

	private iAccount account;

	private iAccountController controller;

	private Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

	/**
	 * Prefix for drawable names: the lower-cased card string is appended and the result is looked
	 * up by name in getCardDrawableId.
	 */
	private static final String CARD_NAME_START = "card_1_";

	public static final int EXP_METER_WIDTH = 267;

	public static final int EXP_METER_HEIGHT = 11;

	/**
	 * Border of the experience meter in pixels, scaled by height: 1.5 units when the settings
	 * report isBB10, otherwise 2.
	 */
	private static final float EXP_METER_BORDER = ScaleFactor.getHeightScaleFactor() * (ElvefenApp.getSettings().isBB10() ? 1.5f : 2);

	private static final int EXP_METER_X_POS;

	private static final int EXP_METER_Y_POS;

	/**
	 * Passed to MoneyFormatter.format for both the chip count and the biggest win.
	 */
	private static final int MONEY_DIGITS_LIMIT = 5;

	private static final float LEVEL_LABEL_TEXT_HEIGHT = ScaleFactor
			.getHeightDependingScaledValue(56);

	private static final float LEVEL_TEXT_HEIGHT = ScaleFactor
			.getHeightDependingScaledValue(18);

	private static final float EXP_TEXT_HEIGHT = ScaleFactor
			.getHeightDependingScaledValue(16);

	private static final float STATS_TEXT_HEIGHT = ScaleFactor
			.getHeightDependingScaledValue(17);

	/**
	 * Right edge that the level and every stat value are aligned to: each x position is
	 * STATS_RIGHT minus the measured text width.
	 */
	private static final float STATS_RIGHT = ScaleFactor
			.getWidthDependingScaledValue(817);

	private static final float HANDS_WON_Y_POSITION = ScaleFactor
			.getHeightDependingScaledValue(313);

	private static final float HANDS_PLAYED_Y_POSITION = ScaleFactor.getHeightDependingScaledValue(336);

	private static final float BIGGEST_WIN_Y_POSITION = ScaleFactor.getHeightDependingScaledValue(359);

	private static final float WIN_RATIO_Y_POSITION = ScaleFactor.getHeightDependingScaledValue(382);

	/**
	 * A text margin
	 */
	private static final float LEVEL_MARGIN = ScaleFactor
			.getHeightDependingScaledValue(10);

	private static final float LEVEL_Y_POSITION = ScaleFactor.getHeightDependingScaledValue(155);

	private static final float EXP_TOP = ScaleFactor.getHeightDependingScaledValue(227);

	private static final float EXP_RIGHT = ScaleFactor.getWidthDependingScaledValue(651);

	/**
	 * Widest the drawn name may be; a wider name gets a smaller text size in updateTextHeight
	 * rather than being cut.
	 */
	private static final int MAX_NAME_ADVANCE = ScaleFactor
			.getWidthDependingScaledValue(170);

	private static final int NAME_MAX_HEIGHT = ScaleFactor
			.getHeightDependingScaledValue(26);

	private static final int NAME_X_POSITION = ScaleFactor
			.getWidthDependingScaledValue(385);

	private static final int NAME_Y_POSITION = ScaleFactor
			.getHeightDependingScaledValue(140);

	/**
	 * Start x of each stat string, recomputed in updateUserStats whenever the strings change so
	 * that each one ends at STATS_RIGHT.
	 */
	private float handsWonXPosition;

	private float handsPlayedXPosition;

	private float biggestWinXPosition;

	private float winRatioXPosition;

	private String handsWon = "";

	private String handsPlayed = "";

	private String biggestWin = "";

	private String winRatio = "";

	private String userLevel = "";

	private String playerName = "";

	/**
	 * Last name that was measured, so updatePlayerName skips measuring when the name is unchanged.
	 * An empty display name matches the initial value, so it is never measured and
	 * playerNameHeight stays 0.
	 */
	private String cachedPlayerName = "";

	/**
	 * Text size for the drawn name, at most NAME_MAX_HEIGHT.
	 */
	private float playerNameHeight;

	private Bitmap expMeter;

	private RectangleMeterPainter rectangleMeterPainter;

	private TextView userChipsView;

	private ImageView avatarBgButton;

	private TextView playerExperienceRankView;

	private AvatarSelectView avatarSelectView;

	static {
		EXP_METER_X_POS = ScaleFactor
				.getWidthDependingScaledValue(385);
		EXP_METER_Y_POS = ScaleFactor
				.getHeightDependingScaledValue(230);
	}

	/**
	 * Only stores its collaborators; observer registration waits for onViewInflated, after the
	 * child views have been found.
	 */
	public ProfileView(iAccount account, iAccountController controller) {
		super(Shared.context(), R.layout.profile_view);
		this.account = account;
		this.controller = controller;
		avatarSelectView = new AvatarSelectView();
	}

	private iAccount getAccount() {
		return account;
	}

	private Player getPlayer() {
		return getAccount().getPlayer();
	}

	/**
	 * The account is null after onAccountDestroyed, so no removal is attempted then.
	 */
	@Override
	public void onClosed() {
		super.onClosed();
		if (account != null) {
			account.removeObserver(this);
		}
	}

	@Override
	protected void onViewInflated() {
		super.onViewInflated();

		// The meter bitmap is scaled to 267 by 11, and the painter draws its cover over that
		// bitmap's area.
		expMeter = ScaleFactor.scaleBitmap(R.drawable.experience_meter,
				EXP_METER_WIDTH, EXP_METER_HEIGHT);
		rectangleMeterPainter = new RectangleMeterPainter(expMeter,
				EXP_METER_BORDER);

		Button backButton = (Button) myFindViewById(R.id.backButton);
		backButton.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View view) {
				doClose();
			}
		});

		Button avatarButton = (Button) myFindViewById(R.id.editAvatarButton);
		avatarButton.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View view) {
				showAvatarSelectView();
			}
		});
		avatarBgButton = (ImageView) myFindViewById(R.id.avatarProfileImage);
		avatarBgButton.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				showAvatarSelectView();
			}
		});

		Button getChipsButton = (Button) myFindViewById(R.id.getChipsProfileButton);
		getChipsButton.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View view) {
				controller.showBuyChipsView();
			}
		});

		Button changeUserNameButton = (Button) myFindViewById(R.id.editUserNameProfileButton);
		changeUserNameButton.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View view) {

				// Rename prompt: input is limited to 10 characters of allowed symbols, and Save
				// passes the text to execChangeDisplayName and returns true.
				PromptDialog dlg = new PromptDialog(Shared.activity(),
						"Change Username", "") {

					private static final int MAX_NAME_LENGTH = 10;

					@Override
					public InputFilter[] getInputFilters() {
						InputFilter filter = new InputFilter() {

							@Override
							public CharSequence filter(CharSequence source,
									int start, int end, Spanned dest,
									int dstart, int dend) {

								// If any inserted character fails the validator, the whole
								// inserted chunk is replaced with an empty string, so a paste
								// containing one rejected character inserts nothing. Otherwise
								// source is returned as is.
								for (int i = start; i < end; i++) {
									if (!PlayerTextValidator.isValidPlayerNameSymbol(source.charAt(i))) {
										source = "";
										break;
									}
								}
								return source;
							}
						};
						// Filters run in array order, so the symbol check sees text already cut to
						// 10 characters.
						InputFilter[] filters = { new InputFilter.LengthFilter(MAX_NAME_LENGTH), filter };
						return filters;
					}

					@Override
					public boolean onPositiveButtonClicked(String input) {
						controller.execChangeDisplayName(input);
						return true;
					}

					@Override
					public String getDefaultText() {
						return getAccount().getPlayer().getDisplayName();
					}

					@Override
					public String getPositiveButtonText() {
						return "Save";
					}
				};
				dlg.showDialog();
			}
		});

		MyTextView playerStatsLabel = (MyTextView) myFindViewById(R.id.playerStatsLabel);
		MyTextView handsWonLabel = (MyTextView) myFindViewById(R.id.handsWonLabel);
		MyTextView handsPlayedLabel = (MyTextView) myFindViewById(R.id.handsPlayedLabel);
		MyTextView biggestWinLabel = (MyTextView) myFindViewById(R.id.biggestWinLabel);
		MyTextView winRatioLabel = (MyTextView) myFindViewById(R.id.winRatioLabel);
		MyTextView bestHandLabel = (MyTextView) myFindViewById(R.id.bestHandLabel);

		playerStatsLabel.setText("PLAYER STATS");
		handsWonLabel.setText("Hands Won:");
		handsPlayedLabel.setText("Hands Played:");
		biggestWinLabel.setText("Biggest Win:");
		winRatioLabel.setText("Win Ratio:");
		bestHandLabel.setText("Best Hand:");

		userChipsView = (TextView) myFindViewById(R.id.chipsAmtViewProfile);
		playerExperienceRankView = (TextView) myFindViewById(R.id.playerExperienceRank);

		// Registering only after every view field is set means a posted update never finds
		// userChipsView or the other views unset.
		iAccount account = getAccount();
		if (account != null) {
			account.addObserver(this);
		}

		// This fills every view and drawn string once, synchronously, so the first frame does not
		// depend on a player update arriving. The runnable's updateUserStats must come after
		// rectangleMeterPainter is created, because it calls update on it.
		playerUpdateRunnable.run();
		// The best hand is filled only here, once per inflation; later player updates do not
		// refresh the card images.
		updateBestHandStats();
	}

	private void showAvatarSelectView() {
		avatarSelectView.doShow(getAccount().getPlayer().getAvatarUrl(),
				controller);
	}

	/**
	 * Shows "Loading..." while the account has no player yet.
	 */
	private String getPlayerChips() {
		Player player = getPlayer();
		return player == null ? "Loading..."
				: MoneyFormatter.format(player.getChips(), MONEY_DIGITS_LIMIT);
	}

	/**
	 * Does no work itself; it queues the shared runnable, which touches the views.
	 */
	@Override
	public void onPlayerUpdated() {
		EventThreadExecutor.execute(playerUpdateRunnable);
	}

	private PlayerStats getStats() {
		return getPlayer().getStats();
	}

	private void updatePlayerName() {
		playerName = getPlayer().getDisplayName();
		if (!playerName.equals(cachedPlayerName)) {
			cachedPlayerName = playerName;
			updateTextHeight();
		}
	}

	/**
	 * Shrinks the text size in proportion to the overflow. For example, with NAME_MAX_HEIGHT 26,
	 * MAX_NAME_ADVANCE 170 and a measured width of 340, the size becomes 26 * 170 / 340 = 13,
	 * which halves the width to 170.
	 */
	private void updateTextHeight() {
		playerNameHeight = NAME_MAX_HEIGHT;
		paint.setTypeface(Typeface.DEFAULT_BOLD);
		paint.setTextSize(NAME_MAX_HEIGHT);
		float advance = paint.measureText(cachedPlayerName);
		if (advance > MAX_NAME_ADVANCE) {
			playerNameHeight = NAME_MAX_HEIGHT * MAX_NAME_ADVANCE / advance;
		}
	}

	/**
	 * A null or empty best hand leaves the layout's card images untouched.
	 */
	private void updateBestHandStats() {
		CardSet bestHand = getStats().getBestHand();
		if (bestHand != null && !bestHand.isEmpty()) {
			ImageView[] cards = new ImageView[] {
					(ImageView) myFindViewById(R.id.bestHandCard0),
					(ImageView) myFindViewById(R.id.bestHandCard1),
					(ImageView) myFindViewById(R.id.bestHandCard2),
					(ImageView) myFindViewById(R.id.bestHandCard3),
					(ImageView) myFindViewById(R.id.bestHandCard4) };
			int cardIndex = 0;
			for (Iterator it = bestHand.iterator(); it.hasNext();) {
				String simpleCardName = it.next().toString().toLowerCase();
				int resourceId = getCardDrawableId(simpleCardName);
				// Only five image slots exist, so cards past the fifth are skipped, while
				// cardIndex still counts them.
				if (cardIndex < cards.length) {
					cards[cardIndex].setImageResource(resourceId);
				}
				cardIndex++;
			}
		}
	}

	private int getCardDrawableId(String cardName) {
		return getResources().getIdentifier(CARD_NAME_START + cardName,
				"drawable", Shared.context().getPackageName());
	}

	/**
	 * The account is cleared before doClose so that onClosed does not call removeObserver on a
	 * destroyed account.
	 */
	@Override
	public void onAccountDestroyed() {
		account = null;
		doClose();
	}

	/**
	 * Runs after the children are drawn, so the text and meter appear on top of the inflated
	 * layout.
	 */
	@Override
	protected void dispatchDraw(Canvas canvas) {
		super.dispatchDraw(canvas);

		paint.setColor(Color.WHITE);
		paint.setTypeface(Typeface.DEFAULT_BOLD);
		paint.setTextSize(playerNameHeight);
		canvas.drawText(playerName, NAME_X_POSITION,
				NAME_Y_POSITION, paint);

		drawPlayerLevel(canvas);
		drawPlayerExperience(canvas);

		drawPlayerStats(canvas);
	}

	/**
	 * The level number is right-aligned to STATS_RIGHT in large text. The smaller "Level" label is
	 * placed to its left with a LEVEL_MARGIN gap, on the same baseline.
	 */
	private void drawPlayerLevel(Canvas canvas) {
		paint.setTypeface(Typeface.DEFAULT_BOLD);
		paint.setTextSize(LEVEL_LABEL_TEXT_HEIGHT);
		float userLevelXPosition = STATS_RIGHT - paint.measureText(userLevel);
		canvas.drawText(userLevel, userLevelXPosition, LEVEL_Y_POSITION, paint);

		paint.setTextSize(LEVEL_TEXT_HEIGHT);
		float levelLabelXPosition = (userLevelXPosition - paint.measureText("Level"))
				- LEVEL_MARGIN;
		canvas.drawText("Level", levelLabelXPosition, LEVEL_Y_POSITION, paint);
	}

	/**
	 * Shows "experience/next" right-aligned to EXP_RIGHT. An expToNextLevel of Integer.MAX_VALUE
	 * is printed as an infinity sign instead of the number.
	 */
	private void drawPlayerExperience(Canvas canvas) {
		rectangleMeterPainter.draw(canvas, EXP_METER_X_POS, EXP_METER_Y_POS);
		paint.setTypeface(Typeface.DEFAULT_BOLD);
		paint.setTextSize(EXP_TEXT_HEIGHT);
		String userExperience = getStats().getExperience()
				+ "/"
				+ (getStats().getExpToNextLevel() == Integer.MAX_VALUE ? "\u221e"
						: getStats().getExpToNextLevel());

		float userExperienceXPosition = EXP_RIGHT
				- paint.measureText(userExperience);
		canvas.drawText(userExperience, userExperienceXPosition, EXP_TOP, paint);
	}

	/**
	 * Positions were measured at STATS_TEXT_HEIGHT in updateUserStats, so the same size is set
	 * here for the right edges to line up.
	 */
	private void drawPlayerStats(Canvas canvas) {
		paint.setTypeface(Typeface.DEFAULT);
		paint.setTextSize(STATS_TEXT_HEIGHT);
		canvas.drawText(handsWon, handsWonXPosition, HANDS_WON_Y_POSITION,
				paint);
		canvas.drawText(handsPlayed, handsPlayedXPosition,
				HANDS_PLAYED_Y_POSITION, paint);
		canvas.drawText(biggestWin, biggestWinXPosition,
				BIGGEST_WIN_Y_POSITION, paint);
		canvas.drawText(winRatio, winRatioXPosition, WIN_RATIO_Y_POSITION,
				paint);
	}

	private void updateUserStats() {
		paint.setTextSize(STATS_TEXT_HEIGHT);
		// The fill share is experience divided by the amount needed for the next level. For
		// example, 50 of 200 gives 0.25. When the amount needed is Integer.MAX_VALUE, the share is
		// close to 0.
		rectangleMeterPainter.update((1.f * getStats().getExperience())
				/ getStats().getExpToNextLevel());

		int handsWonAmt = getStats().getHandsWon();
		handsWon = String.valueOf(handsWonAmt);
		handsWonXPosition = STATS_RIGHT - paint.measureText(handsWon);
		int handsPlayedAmt = getStats().getHandsPlayed();

		handsPlayed = String.valueOf(handsPlayedAmt);
		handsPlayedXPosition = STATS_RIGHT - paint.measureText(handsPlayed);
		biggestWin = MoneyFormatter.format(getStats().getBiggestWin(),
				MONEY_DIGITS_LIMIT);

		biggestWinXPosition = STATS_RIGHT - paint.measureText(biggestWin);
		int winRatioPercent = calculateWinRatio(handsPlayedAmt, handsWonAmt);
		winRatio = String.valueOf(winRatioPercent) + "%";

		winRatioXPosition = STATS_RIGHT - paint.measureText(winRatio);
		userLevel = String.valueOf(getStats().getLevel());
	}

	/**
	 * Percent of hands won, truncated: with 8 played and 3 won, 8 / 3 = 2.667 and 100 / 2.667 =
	 * 37.5, which gives 37. Zero wins returns 0 without dividing.
	 */
	private int calculateWinRatio(int handsPlayedAmt, int handsWonAmt) {
		return handsWonAmt > 0 ? (int) (100.f / ((1.f * handsPlayedAmt)
				/ handsWonAmt)) : 0;
	}

	/**
	 * One instance serves both the direct call in onViewInflated and every queued update.
	 */
	private PlayerUpdateRunnable playerUpdateRunnable = new PlayerUpdateRunnable();

	private class PlayerUpdateRunnable extends SafeRunnable {

		public PlayerUpdateRunnable() {
			super("ProfileView.onPlayerUpdated()");
		}

		@Override
		public void safeRun() {
			updatePlayerName();

			userChipsView.setText(getPlayerChips());

			// The avatar drawable is chosen from the avatar URL through AvatarLibraryAndroid.
			avatarBgButton.setImageResource(AvatarLibraryAndroid.getStandardAvatarId(getAccount().getPlayer().getAvatarUrl()));
			playerExperienceRankView.setText(getStats().getLevelRank());
			// The drawn name, level, experience and stats follow the update too.
			updateUserStats();
			invalidate();
		}
	}
}

/*
 * Shows the standard avatars as a paged grid of buttons, where a tap marks one button selected and
 * remembers its URL. Save hands that URL to the account controller and logs a statistics event,
 * while Cancel logs CANCELLED; both then close the view. doShow stores the controller and the
 * current URL, and inflation builds the pages and moves the pager to the page holding that avatar.
 * Each button is registered in a static URL-to-button table shared by all instances, which is how
 * a URL is turned back into the button to mark.
 */
package com.elvefen.pokr.android.view.canvas;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.elvefen.common.Shared;
import com.elvefen.common.Statistics;
import com.elvefen.common.view.canvas.MyViewPager;
import com.elvefen.common.view.scale.ScaleFactor;
import com.elvefen.pokr.android.view.AvatarLibraryAndroid;
import com.elvefen.pokr.common.controller.account.iAccountController;
import com.elvefen.pokr.lib.R;

import java.util.ArrayList;
import java.util.Hashtable;

public class AvatarSelectView extends BaseView {

	/**
	 * Twenty avatars, 21 per page and 7 per row give ROWS_PER_PAGE = 21 / 7 = 3 and a single page.
	 */
	private static final int ITEMS_AMOUNT = 20;
	private static final int ITEMS_PER_PAGE = 21;
	private static final int ITEMS_PER_ROW = 7;
	private static final int ROWS_PER_PAGE = ITEMS_PER_PAGE / ITEMS_PER_ROW;

	/**
	 * Each size is scaled from a base value by screen width or height, and a button is placed at
	 * margin + (size + gap) * index.
	 */
	private static final int PAGE_HEIGHT = ScaleFactor.getHeightDependingScaledValue(440);
	private static final int AVATARS_MARGIN_LEFT = ScaleFactor.getWidthDependingScaledValue(20);
	private static final int AVATARS_MARGIN_TOP = ScaleFactor.getHeightDependingScaledValue(27);
	private static final int MARGIN_BETWEEN_COLUMNS = ScaleFactor.getWidthDependingScaledValue(25);
	private static final int MARGIN_BETWEEN_ROWS = ScaleFactor.getHeightDependingScaledValue(20);

	public static final int AVATAR_WIDTH = ScaleFactor.getWidthDependingScaledValue(119);
	public static final int AVATAR_HEIGHT = ScaleFactor.getHeightDependingScaledValue(119);

	/**
	 * Keyed by avatar URL. Because the table is static, each new inflation overwrites the entries
	 * with its own buttons.
	 */
	private static final Hashtable<String, Button> AVATAR_BUTTON_VIEWS = new Hashtable<String, Button>(ITEMS_AMOUNT);

	private static final String EVENT_NAME = "change_avatar";
	private static final String AVATAR = "avatar";
	private static final String CANCELLED = "CANCELLED";

	private int currentPage;
	private int pageWithSelectedAvatar = 0;
	private String selectedAvatarUrl;
	private Button selectedAvatarButton;
	private iAccountController controller;

	public AvatarSelectView() {
		super(Shared.context(), R.layout.select_avatar_view);
	}

	@Override
	protected void onViewInflated() {
		super.onViewInflated();
		this.currentPage = 0;

		ArrayList<View> pages = createPages();

		final MyViewPager viewPager = new MyViewPager(Shared.context(), pages);
		viewPager.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, PAGE_HEIGHT));
		addView(viewPager);

		Button saveButton = (Button) myFindViewById(R.id.saveButton);
		saveButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The URL sent is the one passed to doShow, unless a button was tapped afterwards,
				// in which case it is that button's tag.
				controller.execChangeAvatar(selectedAvatarUrl);
				sendAvatarStatistics(selectedAvatarUrl);
				doClose();
			}
		});

		Button cancelButton = (Button) myFindViewById(R.id.cancelButton);
		cancelButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				sendAvatarStatistics(CANCELLED);
				doClose();
			}
		});

		// When doShow has already stored a URL, the selection is applied again now that this
		// inflation has put its buttons in the table.
		if (selectedAvatarUrl != null) {
			setSelectedAvatar(selectedAvatarUrl);

			// The page is the avatar index divided by 21. For example, avatar 15 falls on page 0,
			// and avatar 50 would give page 2, which the bounds check rejects because only one
			// page exists. A URL that cannot be parsed gives index 0, which is page 0.
			pageWithSelectedAvatar = getAvatarIndex(selectedAvatarUrl) / ITEMS_PER_PAGE;

			if (pageWithSelectedAvatar >= 0 && pageWithSelectedAvatar < viewPager.getAdapter().getCount()) {
				viewPager.setCurrentItem(pageWithSelectedAvatar);
			}
		}
	}

	protected ArrayList<View> createPages() {
		LayoutInflater inflater = LayoutInflater.from(Shared.context());

		// ceil(20 / 21.0) = 1 page.
		int pagesAmount = (int) Math.ceil((float) ITEMS_AMOUNT / ITEMS_PER_PAGE);

		ArrayList<View> pagesContainer = new ArrayList<View>();

		int avatarId = 0;

		for (int p = 0; p < pagesAmount; p++) {

			RelativeLayout page = new RelativeLayout(Shared.context());
			for (int r = 0; r < ROWS_PER_PAGE; r++) {

				for (int c = 0; c < ITEMS_PER_ROW; c++) {

					// The test runs before avatarId is recomputed, so it checks the id just built:
					// ids 0 to 19 are created, then it breaks. The break leaves only the column
					// loop, and each remaining row stops at once.
					if (avatarId >= ITEMS_AMOUNT - 1)
						break;

					// Id = page * 21 + row * 7 + column; for example, row 2, column 5 on page 0
					// gives 14 + 5 = 19.
					avatarId = p * ITEMS_PER_PAGE + r * ITEMS_PER_ROW + c;
					View avatarButtonView = inflater.inflate(R.layout.avatar_button, null);

					initAvatarButtonViews(avatarId, avatarButtonView);

					RelativeLayout.LayoutParams avatarButtonParams = new RelativeLayout.LayoutParams(AvatarSelectView.AVATAR_WIDTH, AvatarSelectView.AVATAR_HEIGHT);

					// In unscaled units, column 2 starts at 20 + 2 * (119 + 25) = 308.
					int left = AVATARS_MARGIN_LEFT + (AvatarSelectView.AVATAR_WIDTH + MARGIN_BETWEEN_COLUMNS) * c;
					int top = AVATARS_MARGIN_TOP + (AvatarSelectView.AVATAR_HEIGHT + MARGIN_BETWEEN_ROWS) * r;

					avatarButtonParams.setMargins(left, top, 0, 0);
					avatarButtonView.setLayoutParams(avatarButtonParams);

					page.addView(avatarButtonView);
				}
			}
			pagesContainer.add(page);
		}
		return pagesContainer;
	}

	private void initAvatarButtonViews(int avatarId, View avatarButtonView) {

		final Button avatarButton = (Button) avatarButtonView.findViewById(R.id.avatarButton);
		setOnClickListenerToAvatarButton(avatarButton);
		// The URL is stored in three places: the tag lets the click handler read it back, the
		// table lets setSelectedAvatar find the button, and it also selects the background image.
		String avatarUrl = "http://avatars.example/avatar/" + avatarId + ".png";
		avatarButton.setTag(avatarUrl);
		AVATAR_BUTTON_VIEWS.put(avatarUrl, avatarButton);

		ImageView avatarButtonBg = (ImageView) avatarButtonView.findViewById(R.id.avatarButtonBackground);
		avatarButtonBg.setImageResource(AvatarLibraryAndroid.getStandardAvatarId(avatarUrl));
	}

	private void setOnClickListenerToAvatarButton(final Button avatarButton) {
		avatarButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				// Clearing the previous button first keeps at most one button marked selected.
				if (selectedAvatarButton != null) {
					selectedAvatarButton.setSelected(false);
				}
				avatarButton.setSelected(true);
				selectedAvatarButton = avatarButton;
				selectedAvatarUrl = (String) avatarButton.getTag();
			}
		});
	}

	private void sendAvatarStatistics(final String selectedAvatarInfo) {
		// An anonymous Hashtable with an instance initializer carries a single "avatar" entry
		// holding the URL or CANCELLED.
		Statistics.onEvent(EVENT_NAME, new Hashtable<Object, Object>() {
			{
				put(AVATAR, selectedAvatarInfo);
			}
		});
	}

	private int getAvatarIndex(String avatarUrl) {
		int i = 0;
		// The index is the text between the last "/" and the last "."; for example,
		// ".../avatar/7.png" gives 7. Any failure while parsing leaves 0.
		try {
			i = Integer.parseInt(avatarUrl.substring(avatarUrl.lastIndexOf("/") + 1, avatarUrl.lastIndexOf(".")));
		} catch (Exception e) {
		}
		return i;
	}

	/**
	 * The controller must arrive here before Save is pressed, because the Save handler calls it.
	 */
	public void doShow(String avatarUrl, iAccountController controller) {
		this.controller = controller;
		this.selectedAvatarUrl = avatarUrl;
		setSelectedAvatar(avatarUrl);
		super.doShow();
	}

	private void setSelectedAvatar(String avatarUrl) {
		// A button picked before a cancel is cleared, so only the current avatar shows selected.
		if (selectedAvatarButton != null) {
			selectedAvatarButton.setSelected(false);
		}
		// Gives null for a URL with no registered button, in which case nothing is marked.
		selectedAvatarButton = AVATAR_BUTTON_VIEWS.get(avatarUrl);
		if (selectedAvatarButton != null) {
			selectedAvatarButton.setSelected(true);
		}
	}
}

package com.elvefen.pokr.android.view.canvas;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import com.elvefen.common.view.activity.ViewManagementActivity;
import com.elvefen.common.view.activity.ViewManagementActivityTest;
import com.elvefen.common.view.canvas.BaseRelativeView;
import com.elvefen.pokr.android.app.PokerApp;
import com.elvefen.pokr.common.model.account.iAccount;
import com.elvefen.pokr.common.model.account.iAccountObserver;
import com.elvefen.pokr.common.model.lobby.iLobby;
import com.elvefen.pokr.common.model.lobby.iLobbyObserver;
import com.elvefen.pokr.common.model.purchases.iChipsPurchase;
import com.elvefen.pokr.common.model.purchases.iChipsPurchaseList;
import com.elvefen.pokr.lib.R;

import org.evbelor.common.elements.cards.Card;
import org.evbelor.common.elements.cards.CardSet;
import org.evbelor.common.elements.player.Player;
import org.evbelor.common.elements.player.PlayerId;
import org.evbelor.common.elements.player.PlayerStats;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/**
 * Each layout is inflated by its own view's code, which looks up (and casts) every id it uses.
 * PokerApp sets up the settings, persistence and sound the views read.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = PokerApp.class)
public class LayoutsTest {

	private ViewManagementActivity activity;

	@Before
	public void setUp() {
		activity = Robolectric.buildActivity(ViewManagementActivityTest.TestActivity.class).setup().get();
	}

	private void assertShown(BaseRelativeView view) {
		assertTrue(activity.isVisible(view));
		assertTrue(view.getChildCount() > 0);
	}

	@Test
	public void lobby() {
		LobbyView view = new LobbyView(new iLobby() {
			@Override
			public iAccount getAccount() {
				return null;
			}

			@Override
			public void setObserver(iLobbyObserver observer) {
			}
		}, null);
		view.doShow();
		assertShown(view);
		assertEquals("Play Now", ((Button) view.myFindViewById(R.id.playNowButton)).getText().toString());
	}

	@Test
	public void profile() {
		CardSet bestHand = new CardSet();
		bestHand.add(Card.valueOf("As"));
		final Player player = new Player(new PlayerId(1), "Ann", "http://poker.example/avatar/7.png", 1000,
				new PlayerStats(3, "Rookie", 150, 600, 4, 16, 500, bestHand));
		ProfileView view = new ProfileView(new iAccount() {
			@Override
			public void doGetDailyChipsBonus() {
			}

			@Override
			public void addObserver(iAccountObserver accountObserver) {
			}

			@Override
			public void removeObserver(iAccountObserver accountObserver) {
			}

			@Override
			public Player getPlayer() {
				return player;
			}
		}, null);
		view.doShow();
		assertShown(view);
		assertEquals("Rookie", ((TextView) view.myFindViewById(R.id.playerExperienceRank)).getText().toString());
		assertNotNull(((ImageView) view.myFindViewById(R.id.bestHandCard0)).getDrawable());
	}

	@Test
	public void avatarSelection() {
		AvatarSelectView view = new AvatarSelectView();
		view.doShow("http://avatars.example/avatar/19.png", null);
		assertShown(view);
		assertEquals("Save", ((Button) view.myFindViewById(R.id.saveButton)).getText().toString());
	}

	@Test
	public void buyChips() {
		BuyChipsView view = new BuyChipsView(new iChipsPurchaseList() {
			@Override
			public int size() {
				return 6;
			}

			@Override
			public iChipsPurchase get(final int index) {
				return new iChipsPurchase() {
					public String getChipsAmt() {
						return index + "K";
					}

					public String getPrice() {
						return "$" + index;
					}

					public String getSku() {
						return "sku" + index;
					}

					public boolean isBestDeal() {
						return index == 0;
					}
				};
			}
		}, null);
		view.doShow();
		assertShown(view);
		View offer = view.myFindViewById(R.id.buyChipsButton5);
		assertEquals("$5", ((TextView) offer.findViewById(R.id.chipsPrice)).getText().toString());
		assertEquals(View.VISIBLE, view.myFindViewById(R.id.buyChipsButton0).findViewById(R.id.bestDealImage).getVisibility());
	}

	@Test
	public void connecting() {
		ConnectingView view = ConnectingView.getInstance();
		view.doShow();
		assertShown(view);
	}

	@Test
	public void help() {
		HelpView view = new HelpView();
		view.doShow();
		assertShown(view);
		assertEquals("Help", ((TextView) view.myFindViewById(R.id.helpLabel)).getText().toString());
	}

	@Test
	public void options() {
		OptionsView view = new OptionsView();
		view.doShow();
		assertShown(view);
		assertEquals("  Sound", ((CheckBox) view.myFindViewById(R.id.soundCheckBox)).getText().toString());
	}

	@Test
	public void slideShowWithArrows() {
		ControlsHelpView view = ControlsHelpView.getInstance();
		view.doShow();
		assertShown(view);
		ViewPager pager = (ViewPager) view.getChildAt(1);
		pager.setCurrentItem(1);
		assertEquals(View.VISIBLE, view.myFindViewById(R.id.buttonPrevImage).getVisibility());
		assertEquals(View.INVISIBLE, view.myFindViewById(R.id.buttonNextImage).getVisibility());
	}
}

package server;

import android.app.Application;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.elvefen.common.Shared;
import com.elvefen.pokr.common.app.MyPersistence;
import com.elvefen.pokr.common.model.account.iAccountHandler;
import com.elvefen.pokr.common.model.client.Client;
import com.elvefen.pokr.common.model.client.iClientHandler;
import com.elvefen.pokr.common.model.game.GameTable;
import com.elvefen.pokr.common.model.game.Seat;
import com.elvefen.pokr.common.model.game.iGameTableHandler;
import com.elvefen.pokr.common.model.game.iGameTableObserver;
import com.elvefen.pokr.common.model.lobby.iLobbyHandler;

import java.lang.reflect.Field;
import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.net.ServerSocket;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.evbelor.client.common.SmartHoldemTableContext;
import org.evbelor.common.api.lobby.holdemtable.event.WinnerEvent;
import org.evbelor.common.api.register.GuestRegisterCredentials;
import org.evbelor.common.api.shared.exception.IllegalActionException;
import org.evbelor.common.elements.player.PlayerId;
import org.evbelor.common.elements.player.Winner;
import org.evbelor.common.elements.table.TableFilter;
import org.evbelor.common.elements.table.TableId;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;

/**
 * The stand-in server driven by the project's own Client, Account, Lobby and GameTable, joined the
 * way the controllers join them. A plain Application keeps the app's own start (its connect) out.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class PokerServerTest {

	private PokerServer server;
	private int port;
	private final List<User> players = new ArrayList<User>();

	@Before
	public void startServer() throws Exception {
		Shared.setContext(RuntimeEnvironment.getApplication());
		new MyPersistence();
		ServerSocket free = new ServerSocket(0);
		port = free.getLocalPort();
		free.close();
		server = new PokerServer(3, 100, null);
		server.start(port);
	}

	@After
	public void stopServer() {
		for (User p : players)
			p.client.disconnect();
		server.stop();
	}

	@Test
	public void guestRegistersLogsInAndGetsPlayerAndDailyBonusOnce() {
		User p = connected("pinA");
		org.evbelor.common.elements.player.Player player = p.client.getAccount().getPlayer();
		assertEquals(PokerServer.START_CHIPS, player.getChips());
		assertTrue(player.getDisplayName().length() > 0);
		assertTrue(player.getAvatarUrl().endsWith(".png"));
		assertEquals(1, player.getStats().getLevel());
		p.client.getAccount().doGetDailyChipsBonus();
		p.client.getAccount().doGetDailyChipsBonus();
		p.await("handleGetDailyChipsBonusSucceeded", 2);
		assertEquals("[500, 0]", p.args("handleGetDailyChipsBonusSucceeded").toString());
	}

	@Test
	public void playNowFindsJoinsAndSitsIn() {
		User p = seated("pinA");
		GameTable table = p.client.getLobby().getJoinedGameTable();
		p.await(new Condition() {
			public boolean holds(User p) {
				return p.table().isLocalPlayerSeatedIn();
			}
		});
		// 35 % of the 1000 chips, within the buy-in limits of the table chosen for them
		assertEquals(350, table.getSeat(table.getLocalPlayerId()).getStackSize());
	}

	@Test
	public void twoClientsPlayToAWinnerWhoseChipsGrow() {
		User a = seated("pinA");
		User b = seated("pinB");
		a.autoPlay = b.autoPlay = true;
		// a split pot grows nobody's chips, so hands go on until one has a single winner
		a.await(new Condition() {
			public boolean holds(User p) {
				return !p.singleWinnerGrowths.isEmpty();
			}
		});
		assertTrue(a.called("onShowHand"));
		assertTrue(a.singleWinnerGrowths.get(0).longValue() > 0);
	}

	@Test
	public void outOfTurnActionIsRefusedAndReported() throws Exception {
		User a = seated("pinA");
		User b = seated("pinB");
		a.await("handleNextPlayer", 1);
		User waiting = a.table().isNextToAct(a.table().getLocalPlayerId()) ? b : a;
		try {
			waiting.context().getHoldemPlayerContext().fold();
			fail("An action out of turn must be refused");
		} catch (IllegalActionException e) {
			assertEquals("Not your turn", e.getMessage());
		}
	}

	// ------------------------------------------------------------------ driving the client

	private User connected(String pin) {
		User p = new User(pin);
		p.client.doConnect(0);
		p.await("handleLoginSucceeded", 1);
		return p;
	}

	/** Play now: find, join, sit in anywhere, as LobbyController and GameController do. */
	private User seated(String pin) {
		User p = connected(pin);
		p.client.getLobby().doFindTable(TableFilter.PLAY_NOW_FILTER);
		p.await("handleSitInAnyWhereSucceeded", 1);
		return p;
	}

	interface Condition {
		boolean holds(User p);
	}

	/** One client with a recording handler that chains the calls the way the controllers do. */
	private class User implements InvocationHandler {
		final String pin;
		final Client client;
		final Object handler;
		final List<Object[]> calls = new ArrayList<Object[]>();
		final Map<PlayerId, Long> stacksAtDeal = new HashMap<PlayerId, Long>();
		final List<Long> singleWinnerGrowths = new ArrayList<Long>();
		volatile boolean autoPlay;

		User(String pin) {
			this.pin = pin;
			client = new Client("localhost", port, pin, "Android", "1.0", false);
			handler = Proxy.newProxyInstance(getClass().getClassLoader(), new Class[] {iClientHandler.class,
					iAccountHandler.class, iLobbyHandler.class, iGameTableHandler.class, iGameTableObserver.class}, this);
			client.setHadler((iClientHandler) handler);
			players.add(this);
		}

		GameTable table() {
			return client.getLobby().getJoinedGameTable();
		}

		SmartHoldemTableContext context() throws Exception {
			Field f = GameTable.class.getDeclaredField("tableContext");
			f.setAccessible(true);
			return (SmartHoldemTableContext) f.get(table());
		}

		public Object invoke(Object proxy, Method m, Object[] args) {
			if (m.getDeclaringClass() == Object.class) {
				return m.getName().equals("equals") ? Boolean.valueOf(proxy == args[0])
						: m.getName().equals("hashCode") ? Integer.valueOf(System.identityHashCode(proxy)) : pin;
			}
			String name = m.getName();
			synchronized (calls) {
				calls.add(new Object[] {name, args == null ? null : args[0]});
			}
			if (name.equals("handleConnectSucceeded")) {
				if (client.hasLoginCredentials()) client.doLogin();
				else client.doRegister(new GuestRegisterCredentials(pin));
			} else if (name.equals("handleLoginFailed")) {
				// credentials kept from another server run: register anew, as ClientController does
				client.removePersistedLoginCredentials();
				client.doRegister(new GuestRegisterCredentials(pin));
			} else if (name.equals("handleRegisterSucceeded")) {
				client.doLogin();
			} else if (name.equals("handleLoginSucceeded")) {
				client.getAccount().setHandler((iAccountHandler) handler);
				client.getLobby().setHandler((iLobbyHandler) handler);
			} else if (name.equals("handleFindTableSucceeded")) {
				client.getLobby().doJoinHoldemTable((TableId) args[0]);
			} else if (name.equals("handleTableJoinSucceeded")) {
				table().setHandler((iGameTableHandler) handler);
				table().setObserver((iGameTableObserver) handler);
				table().doSitInAnyWhere();
			} else if (name.equals("handleNextPlayer") && autoPlay && table().isLocalPlayer((PlayerId) args[0])) {
				table().doCheckOrCall();
			} else if (name.equals("onNewDeal")) {
				for (int i = 0; i < table().getSeats().getCount(); i++) {
					Seat seat = table().getSeats().getSeat(i);
					if (seat.getPlayer() != null) stacksAtDeal.put(seat.getPlayer().getId(), Long.valueOf(seat.getStackSize()));
				}
			} else if (name.equals("onWinner") && ((WinnerEvent) args[0]).getWinners().size() == 1) {
				Winner w = (Winner) ((WinnerEvent) args[0]).getWinners().iterator().next();
				assertTrue(w.getGainedAmount() > 0);
				singleWinnerGrowths.add(Long.valueOf(table().getSeat(w.getPlayerId()).getStackSize() - stacksAtDeal.get(w.getPlayerId())));
			}
			return null;
		}

		List<Object> args(String name) {
			List<Object> result = new ArrayList<Object>();
			synchronized (calls) {
				for (Object[] call : calls)
					if (call[0].equals(name)) result.add(call[1]);
			}
			return result;
		}

		boolean called(String name) {
			return !args(name).isEmpty();
		}

		void await(final String name, final int times) {
			await(new Condition() {
				public boolean holds(User p) {
					return p.args(name).size() >= times;
				}
			});
		}

		/** Runs the main looper, where the client handles server events, until the condition holds. */
		void await(Condition condition) {
			long deadline = System.currentTimeMillis() + 20000;
			while (!condition.holds(this)) {
				if (System.currentTimeMillis() > deadline) fail(pin + " waited in vain; calls: " + args("handleNetworkActionException"));
				ShadowLooper.idleMainLooper();
				try {
					Thread.sleep(10);
				} catch (InterruptedException e) {
					throw new RuntimeException(e);
				}
			}
		}
	}
}

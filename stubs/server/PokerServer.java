// Stand-in for the poker game server, which is another program. It speaks the project's own XML
// protocol (org.evbelor transport) on a TCP port, 5222 by default, and keeps all state in memory:
// guest accounts, sessions, tables and hands.
package server;

import java.io.IOException;
import java.net.ServerSocket;
import java.net.Socket;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ThreadFactory;

import org.evbelor.common.api.lobby.event.LogoutEvent;
import org.evbelor.common.api.shared.exception.IllegalActionException;
import org.evbelor.common.api.shared.exception.NoChipsToJoinTableException;
import org.evbelor.common.elements.table.TableConfiguration;
import org.evbelor.common.elements.table.TableFilter;

/**
 * Start: {@code PokerServer [port=5222] [version=3] [delay=5000] [info=text]}.
 * Tests start it in-process with {@link #start(int)} and end it with {@link #stop()}.
 */
public class PokerServer {

	static final long START_CHIPS = 1000;
	static final long DAILY_BONUS = 500;
	/** The stakes tables are opened with, as the worker bots use them. */
	static final long[] SMALL_BETS = {2, 20, 400};
	static final long KEEP_ALIVE_TIMEOUT = 60000;
	static final int MAX_CHAT_MESSAGE_LENGTH = 100;

	final int protocolVersion;
	final long tableDelay;
	final String infoMessage;

	final ScheduledExecutorService timer = Executors.newSingleThreadScheduledExecutor(new ThreadFactory() {
		public Thread newThread(Runnable r) {
			Thread t = new Thread(r, "PokerServer.timer");
			t.setDaemon(true);
			return t;
		}
	});
	private final Map<String, Account> accountsByPin = new HashMap<String, Account>();
	/** Read without the server's lock by tables, which hold their own. */
	private final Map<Long, Account> accounts = new ConcurrentHashMap<Long, Account>();
	/** Live login sessions by their key, so a reconnecting client can restore its own. */
	private final Map<String, Session> sessions = new HashMap<String, Session>();
	final List<HoldemTable> tables = new ArrayList<HoldemTable>();
	final Events events = new Events(this);
	private static final SecureRandom random = new SecureRandom();
	private long lastAccountId, lastTableId;
	private ServerSocket serverSocket;
	private final List<Connection> connections = new ArrayList<Connection>();

	public PokerServer(int protocolVersion, long tableDelay, String infoMessage) {
		this.protocolVersion = protocolVersion;
		this.tableDelay = tableDelay;
		this.infoMessage = infoMessage;
	}

	public static void main(String[] args) throws IOException {
		Map<String, String> options = new HashMap<String, String>();
		for (String arg : args) {
			int eq = arg.indexOf('=');
			if (eq < 0) throw new IllegalArgumentException("Options are name=value: " + arg);
			options.put(arg.substring(0, eq), arg.substring(eq + 1));
		}
		int port = Integer.parseInt(get(options, "port", "5222"));
		PokerServer server = new PokerServer(Integer.parseInt(get(options, "version", "3")),
				Long.parseLong(get(options, "delay", "5000")), options.get("info"));
		server.start(port);
		System.out.println("Poker stand-in server listening on port " + port);
	}

	private static String get(Map<String, String> options, String name, String otherwise) {
		return options.containsKey(name) ? options.get(name) : otherwise;
	}

	public synchronized void start(int port) throws IOException {
		serverSocket = new ServerSocket(port);
		final ServerSocket listening = serverSocket;
		Thread accepting = new Thread("PokerServer.accept") {
			public void run() {
				try {
					while (true) {
						Socket socket = listening.accept();
						Connection connection = new Connection(PokerServer.this, socket);
						synchronized (PokerServer.this) {
							connections.add(connection);
						}
						connection.start();
					}
				} catch (IOException e) {
					// closed by stop()
				}
			}
		};
		accepting.start();
	}

	public synchronized void stop() {
		try {
			if (serverSocket != null) serverSocket.close();
		} catch (IOException e) {
			// already closed
		}
		for (Connection c : connections)
			c.close();
		connections.clear();
		timer.shutdownNow();
	}

	/** The same device pin always gets the same guest account. */
	synchronized Account registerGuest(String devicePin) {
		Account account = accountsByPin.get(devicePin);
		if (account == null) {
			long id = ++lastAccountId;
			account = new Account(id, randomKey(), START_CHIPS);
			accountsByPin.put(devicePin, account);
			accounts.put(id, account);
		}
		return account;
	}

	Account account(long id) {
		return accounts.get(id);
	}

	/** A new login ends the account's earlier session and tells its client (its lobby listener) so. */
	Session login(Account account, Connection connection) {
		Session earlier = null;
		Session session = new Session(randomKey(), account, connection);
		synchronized (this) {
			for (Session s : sessions.values())
				if (s.account == account) earlier = s;
			if (earlier != null) sessions.remove(earlier.key);
			sessions.put(session.key, session);
		}
		if (earlier != null) {
			earlier.end();
			earlier.send(new LogoutEvent());
		}
		return session;
	}

	void logout(Session session) {
		synchronized (this) {
			sessions.remove(session.key);
		}
		session.end();
	}

	synchronized Session session(String key) {
		return sessions.get(key);
	}

	private static String randomKey() {
		return Long.toHexString(random.nextLong());
	}

	/** Players with more chips than this one, plus one. */
	int chipsRank(Account account) {
		int rank = 1;
		for (Account a : accounts.values())
			if (a.chips > account.chips) rank++;
		return rank;
	}

	/** Credits the bonus on the first call of a day and returns it; 0 on later calls that day. */
	long dailyBonus(Account account) {
		long today = System.currentTimeMillis() / (24L * 3600 * 1000);
		synchronized (account) {
			if (account.bonusDay == today) return 0;
			account.bonusDay = today;
			account.chips += DAILY_BONUS;
			return DAILY_BONUS;
		}
	}

	/**
	 * Account suitable: the fullest table with a free seat whose buy-in the chips allow, else a new
	 * one. Playable: another table with players and the same settings as the current one. Worker-bot
	 * suitable: a table with exactly one seated player and the filter's small bet.
	 */
	synchronized HoldemTable findTable(TableFilter filter, Account account, HoldemTable current)
			throws IllegalActionException {
		long chips = account.chips;
		if (current != null) {
			HoldemTable.Seat seat = current.seatOf(account);
			if (seat != null) chips += seat.stack;
		}
		HoldemTable found = null;
		int foundSeated = -1;
		for (HoldemTable t : tables) {
			TableConfiguration c = t.config;
			int seated = t.seatedCount();
			if (t == current || !filter.validateTable(c) || seated >= c.getSeatsCount()
					|| !filter.validateSeatedPlayersAmount(seated)) continue;
			if (filter.hasPlayableConstraint() && current != null && (c.getSmallBet() != current.config.getSmallBet()
					|| c.getSeatsCount() != current.config.getSeatsCount() || c.getTimeLimit() != current.config.getTimeLimit())) continue;
			if (c.getMinBuyIn() > chips) continue;
			if (seated > foundSeated) {
				found = t;
				foundSeated = seated;
			}
		}
		if (found == null && filter.shouldCreateTableIfNothingFound()) {
			long smallBet = filter.hasSmallBetFilter() ? filter.getSmallBet() : SMALL_BETS[0];
			for (int i = 0; !filter.hasSmallBetFilter() && i < SMALL_BETS.length; i++)
				if (TableConfiguration.calcMinBuyIn(SMALL_BETS[i]) <= chips * TableConfiguration.OPTIMAL_CHIPS_PART_FOR_BUY_IN)
					smallBet = SMALL_BETS[i];
			if (TableConfiguration.calcMinBuyIn(smallBet) > chips) throw new NoChipsToJoinTableException("Not enough chips to buy in at any table");
			int seats = filter.hasSeatsFilter() ? filter.getSeats() : TableConfiguration.BIG_TABLE_SEATS;
			int speed = filter.hasSpeedFilter() ? filter.getSpeed() : TableConfiguration.SPEED_NORMAL;
			found = new HoldemTable(++lastTableId, new TableConfiguration(smallBet, tableDelay, speed, seats), timer, events);
			tables.add(found);
		}
		return found;
	}

	synchronized HoldemTable table(long id) {
		for (HoldemTable t : tables)
			if (t.id == id) return t;
		return null;
	}
}

// Stand-in for the poker server's connection handling: reads the client's XmlActions off one
// socket and answers each with an XmlActionResult, using the project's own transport classes and
// XML formats.
package server;

import com.elvefen.pokr.common.util.CharDelimitedInputStreamReader;
import com.elvefen.pokr.common.util.CharDelimitedOutputStreamWriter;

import java.io.IOException;
import java.net.Socket;

import org.evbelor.client.exceptions.LoginException;
import org.evbelor.client.xml.common.XmlAction;
import org.evbelor.client.xml.common.XmlActionResult;
import org.evbelor.client.xml.common.XmlActionSerializer;
import org.evbelor.client.xml.sockets.XmlSocketsChannel;
import org.evbelor.common.api.account.LoginSession;
import org.evbelor.common.api.login.LoginCredentials;
import org.evbelor.common.api.register.GuestRegisterCredentials;
import org.evbelor.common.api.shared.exception.IllegalActionException;
import org.evbelor.common.api.shared.socket.ProtocolSettings;
import org.evbelor.common.elements.table.SeatId;
import org.evbelor.common.elements.table.TableFilter;
import org.evbelor.common.elements.table.TableId;
import org.evbelor.common.util.PlayerTextValidator;

class Connection extends Thread {

	/** Returned by an action that wrote its own answer. */
	private static final Object ANSWERED = new Object();

	private final PokerServer server;
	private final Socket socket;
	private CharDelimitedOutputStreamWriter out;
	private Session session;

	Connection(PokerServer server, Socket socket) {
		super("PokerServer.connection");
		setDaemon(true);
		this.server = server;
		this.socket = socket;
	}

	public void run() {
		try {
			out = XmlSocketsChannel.newWriter(socket.getOutputStream());
			CharDelimitedInputStreamReader in = XmlSocketsChannel.newReader(socket.getInputStream());
			String text;
			while ((text = XmlSocketsChannel.readText(in)) != null) {
				try {
					Object value = execute((XmlAction) XmlActionSerializer.fromXml(text));
					if (value != ANSWERED) write(XmlActionResult.ofValue(value));
				} catch (Exception e) {
					write(XmlActionResult.ofException(e));
				}
			}
		} catch (IOException e) {
			// the client went away
		}
		close();
	}

	void close() {
		Session s = session;
		if (s != null && s.connection == this) s.connection = null;
		try {
			socket.close();
		} catch (IOException e) {
			// already closed
		}
	}

	void write(Object message) {
		try {
			XmlSocketsChannel.writeMessage(out, message);
		} catch (Exception e) {
			close();
		}
	}

	private Object execute(XmlAction action) throws Exception {
		String method = action.getMethod();
		Object[] args = action.getArgs();
		if (XmlAction.SERVER.equals(action.getContext())) return executeOnServer(method, args);
		Session s = session;
		if (s == null) throw new LoginException("Not logged in");
		Account account = s.account;
		if (XmlAction.ACCOUNT.equals(action.getContext())) {
			if (method.equals("getPlayer")) return server.events.player(account);
			if (method.equals("getDailyChipsBonus")) return Long.valueOf(server.dailyBonus(account));
			if (method.equals("getInfoMessage")) return server.infoMessage;
			String text = (String) args[0];
			synchronized (account) {
				if (method.equals("setAvatarUrl")) account.avatarUrl = text;
				else if (!PlayerTextValidator.isValidPlayerName(text)) throw new IllegalActionException("Not a valid player name: " + text);
				else account.displayName = text;
			}
			return null;
		}
		if (XmlAction.LOBBY.equals(action.getContext())) {
			if (method.equals("findTable")) {
				HoldemTable found = server.findTable((TableFilter) args[0], account, s.tables.isEmpty() ? null : s.tables.get(0));
				return found == null ? null : new TableId(found.id);
			}
			HoldemTable t = server.table(((TableId) args[0]).getId());
			if (t == null) throw new IllegalActionException("No table " + args[0]);
			// the snapshot goes out before any of the table's events
			synchronized (t) {
				write(XmlActionResult.ofValue(server.events.table(t, account)));
				if (!s.tables.contains(t)) s.tables.add(t);
				t.join(s);
			}
			return ANSWERED;
		}
		HoldemTable t = null;
		for (HoldemTable joined : s.tables)
			if (joined.id == action.getTableId().getId()) t = joined;
		if (t == null) throw new IllegalActionException("Table " + action.getTableId() + " is not joined");
		if (method.equals("sitIn") && args.length == 2) t.sitIn(s, ((SeatId) args[0]).getId(), ((Number) args[1]).longValue());
		else if (method.equals("sitIn")) t.sitIn(s, -1, ((Number) args[0]).longValue());
		else if (method.equals("actualize")) {
			// as for a join, the snapshot goes out at its place among the table's events
			synchronized (t) {
				write(XmlActionResult.ofValue(server.events.table(t, account)));
			}
			return ANSWERED;
		} else if (method.equals("leaveTable")) {
			s.tables.remove(t);
			t.leave(s);
		} else if (method.equals("fold")) t.act(s, HoldemTable.FOLD, 0);
		else if (method.equals("checkOrCall")) t.act(s, HoldemTable.CHECK_OR_CALL, 0);
		else if (method.equals("betOrRaise")) t.act(s, HoldemTable.BET_OR_RAISE, ((Number) args[0]).longValue());
		else if (method.equals("chatMessage") && ((String) args[0]).length() <= PokerServer.MAX_CHAT_MESSAGE_LENGTH) t.chat(s, (String) args[0]);
		else throw new IllegalActionException("Unknown action " + action);
		return null;
	}

	private Object executeOnServer(String method, Object[] args) throws Exception {
		if (method.equals("setupProtocol")) {
			if (((Number) args[0]).intValue() != server.protocolVersion)
				throw new IllegalActionException("Protocol version " + args[0] + " is not supported, please update");
			return new ProtocolSettings(PokerServer.KEEP_ALIVE_TIMEOUT, PokerServer.MAX_CHAT_MESSAGE_LENGTH);
		}
		if (method.equals("register")) {
			if (!(args[0] instanceof GuestRegisterCredentials)) throw new IllegalActionException("Only guests register here");
			Account a = server.registerGuest(((GuestRegisterCredentials) args[0]).getDevicePin());
			return new LoginCredentials(String.valueOf(a.id), a.password);
		}
		if (method.equals("login")) {
			LoginCredentials c = (LoginCredentials) args[0];
			Account a = null;
			try {
				a = server.account(Long.parseLong(c.getLogin()));
			} catch (NumberFormatException e) {
				// unknown login
			}
			if (a == null || !a.password.equals(c.getPassword())) throw new LoginException("Unknown login or wrong password");
			session = server.login(a, this);
			return new LoginSession(session.key);
		}
		if (method.equals("restoreLoginSession")) {
			Session s = server.session(((LoginSession) args[0]).getId());
			if (s == null) throw new LoginException("Session expired");
			s.connection = this;
			session = s;
		} else if (method.equals("logout") || method.equals("destroy")) {
			if (session != null) server.logout(session);
			session = null;
		} else if (!method.equals("pingServer") && !method.equals("getAccountContext")
				&& !method.equals("getLobbyContext") && !method.equals("destroyLobbyContext")) {
			throw new IllegalActionException("Unknown action " + method);
		}
		return null;
	}
}

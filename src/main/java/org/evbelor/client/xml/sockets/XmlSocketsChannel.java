package org.evbelor.client.xml.sockets;

import com.elvefen.common.util.Log;
import com.elvefen.common.util.network.CustomSocketFactory;
import com.elvefen.common.util.network.iSocket;
import com.elvefen.pokr.common.util.CharDelimitedInputStreamReader;
import com.elvefen.pokr.common.util.CharDelimitedOutputStreamWriter;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

import org.evbelor.client.xml.common.XmlActionSerializer;
import org.evbelor.common.rmi.RemoteException;

/**
 * The protocol over one TCP socket.
 * <p>
 * Wire format. A server speaks it with these same classes: XmlAction, XmlActionResult, the
 * ServerEvent subclasses, and the static newReader / newWriter / readText / writeMessage below.
 * <ul>
 * <li>One TCP connection per channel; text in UTF-8 ({@link XmlActionSerializer#CHARSET}).</li>
 * <li>Every message is one javolution XML document written by
 * <code>XMLObjectWriter.write(object, "message")</code>, so its root is
 * <code>&lt;message class="fully.qualified.Class" ...&gt;</code>, followed by exactly one delimiter
 * char, {@link XmlActionSerializer#DELIMITER} = '\u0000'. It is written through a
 * CharDelimitedOutputStreamWriter (its close() adds the delimiter) and read through one
 * CharDelimitedInputStreamReader per connection, char by char up to the delimiter, and then parsed
 * with <code>XMLObjectReader.read("message")</code>. An empty message means end of stream.</li>
 * <li>Client to server: only XmlAction messages. Attributes: <code>context</code> ("server",
 * "account", "lobby", "table", "player"), <code>method</code> (the Java method name) and
 * <code>table</code> (the table id, for "table" and "player" only); then one
 * <code>&lt;arg class="..."&gt;</code> child per argument, in order (Boolean, Integer, Long, String or
 * a class with its own XMLFormat). Listener arguments are not sent: the client keeps them and
 * routes the events to them.</li>
 * <li>Server to client: exactly one XmlActionResult per action, in the order of the actions. It holds
 * either a <code>&lt;value class="..."&gt;</code> child (absent for void or null) or the attributes
 * <code>exception</code> (class name of an Exception with a (String) constructor:
 * IllegalActionException and its subclasses, LoginException, RemoteException) and
 * <code>message</code>. The client rethrows it as that class.</li>
 * <li>Server to client at any time: ServerEvent subclasses. HoldemTableTreeEvents carry the attribute
 * <code>table</code>, HoldemTableEvents also <code>player</code> when they concern one. Table events
 * reach the listener given to joinHoldemTable for that table, player events (NewPocketCardsEvent,
 * PlayerBrokeEvent) the one given to sitIn, LogoutEvent the lobby listener. A server answers a
 * client's joinHoldemTable before it sends that table's later events to it: the answer is the
 * snapshot the client's game state starts from. Likewise an answer to actualize comes at the
 * snapshot's place among the table's events: it holds the events sent before it, none sent after.</li>
 * </ul>
 * Actions, as context.method(arguments) -&gt; value:
 * <pre>
 * server.setupProtocol(Integer version, String platform, String appVersion) -&gt; ProtocolSettings
 * server.register(RegisterCredentials)   -&gt; LoginCredentials
 * server.login(LoginCredentials)         -&gt; LoginSession
 * server.restoreLoginSession(LoginSession), server.logout(), server.pingServer(),
 * server.getAccountContext(), server.getLobbyContext(), server.destroyLobbyContext(),
 * server.destroy()                        -&gt; none
 * account.getPlayer(Boolean reload, Boolean withStats) -&gt; Player
 * account.setAvatarUrl(String), account.setDisplayName(String) -&gt; none
 * account.getDailyChipsBonus()           -&gt; Long (0 when there is none)
 * account.getInfoMessage()               -&gt; String or none
 * lobby.findTable(TableFilter)           -&gt; TableId or none
 * lobby.joinHoldemTable(TableId)         -&gt; DetailedHoldemTable
 * table.sitIn(SeatId, Long buyIn), table.sitIn(Long buyIn) (buy-in 0: the server chooses) -&gt; none
 * table.leaveTable(Boolean beSilent)     -&gt; none
 * table.actualize()                      -&gt; DetailedHoldemTable
 * player.betOrRaise(Long raiseBy), player.checkOrCall(), player.fold(),
 * player.chatMessage(String)             -&gt; none
 * </pre>
 * Amounts in events: BlindEvent amount = chips posted; BetEvent and RaiseEvent amount = how much the
 * bet goes above the round's largest bet (for a bet: the bet), as betOrRaise takes it; AllInEvent
 * movedAmount = chips moved by it; a CallEvent moves what matches the largest bet; NextPlayerEvent
 * minRaise..maxRaise = the raise-by amounts the player may choose; WinnerEvent ends the hand.
 */
public class XmlSocketsChannel extends XmlActionSerializer {

	private final iSocket socket;
	private final CharDelimitedInputStreamReader in;
	private final CharDelimitedOutputStreamWriter out;
	private volatile boolean isClosed;

	public XmlSocketsChannel(String ipNrOrDnsName, int port) throws RemoteException {
		iSocket newSocket = null;
		try {
			newSocket = CustomSocketFactory.getInstance().createSocket(ipNrOrDnsName, port);
			in = newReader(newSocket.getInputStream());
			out = newWriter(newSocket.getOutputStream());
			socket = newSocket;
		} catch (IOException e) {
			if (newSocket != null) {
				newSocket.close();
			}
			throw new RemoteException("Can't connect to " + ipNrOrDnsName + ":" + port + ": " + e);
		}
	}

	public static CharDelimitedInputStreamReader newReader(InputStream in) throws IOException {
		return new CharDelimitedInputStreamReader(DELIMITER, in, CHARSET);
	}

	public static CharDelimitedOutputStreamWriter newWriter(OutputStream out) throws IOException {
		return new CharDelimitedOutputStreamWriter(DELIMITER, out, CHARSET);
	}

	/**
	 * @return the next message's text without its delimiter, or null at the end of the stream
	 */
	public static String readText(CharDelimitedInputStreamReader in) throws IOException {
		StringBuffer text = new StringBuffer();
		int c;
		while ((c = in.read()) != -1) {
			text.append((char) c);
		}
		return text.length() == 0 ? null : text.toString();
	}

	public static void writeMessage(CharDelimitedOutputStreamWriter out, Object message) throws Exception {
		String text = toXml(message);
		synchronized (out) {
			out.write(text);
			// Writes the delimiter and sends the message; the stream stays open.
			out.close();
		}
	}

	@Override
	protected void sendMessage(Object message) throws Exception {
		writeMessage(out, message);
	}

	@Override
	protected void startReading() {
		Thread reader = new Thread(new Runnable() {
			public void run() {
				readMessages();
			}
		}, "XmlSocketsChannel.reader");
		reader.setDaemon(true);
		reader.start();
	}

	private void readMessages() {
		Exception reason = null;
		try {
			String text;
			while ((text = readText(in)) != null) {
				Object message;
				try {
					message = fromXml(text);
				} catch (Exception e) {
					// Framing survives a message that can't be read, so reading goes on.
					Log.add("XmlSocketsChannel: unreadable message " + text, e);
					continue;
				}
				onMessage(message);
			}
			reason = new IOException("Connection closed by server");
		} catch (Exception e) {
			reason = e;
		}
		if (!isClosed) {
			onConnectionLost(new RemoteException("Connection lost: " + reason));
		}
	}

	@Override
	public void close() {
		isClosed = true;
		onClosed();
		socket.close();
	}

	public iSocket getSocket() {
		return socket;
	}
}

package org.evbelor.client.xml.common;

import com.elvefen.common.util.Log;

import java.io.StringReader;
import java.io.StringWriter;

import javolution.xml.XMLObjectReader;
import javolution.xml.XMLObjectWriter;

import org.evbelor.client.exceptions.RemoteExceptionHandler;
import org.evbelor.common.api.shared.event.ServerEvent;
import org.evbelor.common.api.shared.listener.ActionAndServerEventListener;
import org.evbelor.common.rmi.RemoteException;

/**
 * Transport-independent half of the protocol: sends an XmlAction, waits for its XmlActionResult and
 * hands every ServerEvent to the listener it is for. One action is in flight at a time, so results
 * are matched to actions by order. The wire format is described in XmlSocketsChannel.
 */
public abstract class XmlActionSerializer {

	public static final char DELIMITER = '\u0000';
	public static final String CHARSET = "UTF-8";

	private static final String MESSAGE = "message";
	private static final long REPLY_TIMEOUT = 30000;

	/**
	 * Counts the messages read, across connections, so that their places compare after a
	 * reconnect too.
	 */
	private static long messagesRead;
	/** Per thread, the place of the last answer executeAction took on it. */
	private static final ThreadLocal answerPlace = new ThreadLocal();

	private RemoteExceptionHandler exceptionHandler;
	private ServerEventListeners listeners;

	private final Object replyLock = new Object();
	private XmlActionResult reply;
	private long replyPlace;
	private boolean isBroken;

	public static String toXml(Object message) throws Exception {
		StringWriter text = new StringWriter();
		XMLObjectWriter writer = new XMLObjectWriter().setOutput(text);
		writer.write(message, MESSAGE);
		writer.close();
		return text.toString();
	}

	public static Object fromXml(String text) throws Exception {
		XMLObjectReader reader = new XMLObjectReader().setInput(new StringReader(text));
		Object message = reader.read(MESSAGE);
		reader.close();
		return message;
	}

	private static synchronized long nextPlace() {
		return ++messagesRead;
	}

	/**
	 * @return where the answer that executeAction last took on the calling thread came in among
	 *         the messages read (events read before it have smaller places), 0 for none
	 */
	public static long getLastAnswerPlace() {
		Long place = (Long) answerPlace.get();
		return place == null ? 0 : place.longValue();
	}

	/**
	 * Starts taking messages in. Failures of the connection go to the handler, events to the
	 * listeners registered for them.
	 */
	public void start(RemoteExceptionHandler exceptionHandler, ServerEventListeners listeners) {
		this.exceptionHandler = exceptionHandler;
		this.listeners = listeners;
		startReading();
	}

	/**
	 * Sends the action and waits for its result.
	 * 
	 * @return the result's value (null for none)
	 * @throws Exception the exception the server answered with, or RemoteException when the
	 *             connection fails or no answer comes in time
	 */
	public synchronized Object executeAction(XmlAction action) throws Exception {
		synchronized (replyLock) {
			if (isBroken) {
				throw new RemoteException("Connection is closed");
			}
			reply = null;
		}
		try {
			sendMessage(action);
		} catch (Exception e) {
			throw new RemoteException("Can't send " + action + ": " + e);
		}
		XmlActionResult result;
		long place;
		synchronized (replyLock) {
			long deadline = System.currentTimeMillis() + REPLY_TIMEOUT;
			long left = REPLY_TIMEOUT;
			while (reply == null && !isBroken && left > 0) {
				replyLock.wait(left);
				left = deadline - System.currentTimeMillis();
			}
			result = reply;
			place = replyPlace;
			reply = null;
		}
		if (result == null) {
			if (!isBroken) {
				// A late answer would be taken for the next action's, so the channel is dropped.
				close();
			}
			throw new RemoteException("No answer to " + action);
		}
		answerPlace.set(Long.valueOf(place));
		return result.getValueOrThrow();
	}

	/**
	 * Called by the transport for every message it reads, in the order it reads them. Each one
	 * takes the next place.
	 */
	protected void onMessage(Object message) {
		long place = nextPlace();
		if (message instanceof XmlActionResult) {
			synchronized (replyLock) {
				reply = (XmlActionResult) message;
				replyPlace = place;
				replyLock.notifyAll();
			}
		} else if (message instanceof ServerEvent) {
			ServerEvent event = (ServerEvent) message;
			event.setPlace(place);
			ActionAndServerEventListener listener = listeners.getListener(event);
			if (listener != null) {
				handleServerEvent(event, listener);
			} else {
				Log.add("XmlActionSerializer: no listener for " + event);
			}
		} else {
			Log.add("XmlActionSerializer: unexpected message " + message);
		}
	}

	/**
	 * Hands the event to its listener, on the calling thread.
	 */
	protected void handleServerEvent(ServerEvent event, ActionAndServerEventListener listener) {
		event.dispatch(listener);
	}

	/**
	 * Called by the transport when the connection fails on its own.
	 */
	protected void onConnectionLost(RemoteException e) {
		onClosed();
		exceptionHandler.handleRemoteException(e);
	}

	/**
	 * Called by the transport when it closes: a waiting action fails at once.
	 */
	protected void onClosed() {
		synchronized (replyLock) {
			isBroken = true;
			replyLock.notifyAll();
		}
	}

	protected abstract void startReading();

	protected abstract void sendMessage(Object message) throws Exception;

	public abstract void close();
}

/*
 * Extends RemoteSocketServer so that server events can be held back while a client network task
 * runs. The channel wraps each incoming event in a HandleServerEventRunnable. It is queued while
 * handling is paused and otherwise handed to EventThreadExecutor at once.
 * resumeServerEventsHandling drains the queue in arrival order. Queue changes and the event
 * handler body both run under the eventsQueue lock, so they exclude each other.
 */
package com.elvefen.pokr.common.model.client;

import com.elvefen.common.thread.EventThreadExecutor;
import com.elvefen.common.thread.SafeRunnable;
import com.elvefen.common.util.network.iSocket;

import java.util.Vector;

import org.evbelor.client.xml.common.XmlActionSerializer;
import org.evbelor.client.xml.sockets.RemoteSocketServer;
import org.evbelor.client.xml.sockets.XmlSocketsChannel;
import org.evbelor.common.api.shared.event.ServerEvent;
import org.evbelor.common.api.shared.listener.ActionAndServerEventListener;
import org.evbelor.common.rmi.RemoteException;

public class CustomRemoteSocketServer extends RemoteSocketServer {
    private CustomXmlSocketsChannel xmlSocketsChannel;

    private boolean isEventsHandlingPaused;
    private Vector eventsQueue = new Vector(20);

    public CustomRemoteSocketServer(String host, int port) {
        super(host, port);
    }

    @Override
    protected synchronized XmlActionSerializer createXmlActionSerializer() throws RemoteException {
    	// Only one channel may exist at a time. disconnect sets it back to null, and only then can
    	// a new one be created.
    	if (xmlSocketsChannel != null) {
    		throw new IllegalStateException("Can't createXmlActionSerializer twice in CustomRemoteSocketServer");
    	}
    	
    	xmlSocketsChannel = new CustomXmlSocketsChannel(server, port);
        return xmlSocketsChannel;
    }

    @Override
    public synchronized void disconnect() {
        // Events queued for the old channel are dropped so they never run after the disconnect.
        clearEventsQueue();
        
        if (xmlSocketsChannel != null) {
            xmlSocketsChannel.close();
            xmlSocketsChannel = null;
        }
    }
    
    public void clearEventsQueue() {
    	synchronized (eventsQueue) {
    		eventsQueue.removeAllElements();
		}
    }

    /**
     * Checking the flag and enqueuing under the same lock means an event cannot slip past a pause
     * that is being set at that moment.
     */
    private void enqueueServerEventHandler(SafeRunnable handleServerEventRunnable) {
        synchronized (eventsQueue) {
            if (isEventsHandlingPaused) {
                eventsQueue.addElement(handleServerEventRunnable);
            } else {
                runServerEventHandler(handleServerEventRunnable);
            }
        }
    }

    private void runServerEventHandler(SafeRunnable handleServerEventRunnable) {
        EventThreadExecutor.execute(handleServerEventRunnable);
    }

    public void resumeServerEventsHandling() {
        synchronized (eventsQueue) {
            isEventsHandlingPaused = false;
            // Drains the queue oldest first and stops if handling is paused again.
            while (!isEventsHandlingPaused && !eventsQueue.isEmpty()) {
                runServerEventHandler(popServerEventHandler());
            }
        }
    }

    public void pauseServerEventsHandling() {
        synchronized (eventsQueue) {
            isEventsHandlingPaused = true;
        }
    }

    private SafeRunnable popServerEventHandler() {
        synchronized (eventsQueue) {
            // The oldest element is popped, and callers only call this when the queue is not
            // empty.
            SafeRunnable res = (SafeRunnable) eventsQueue.firstElement();
            eventsQueue.removeElementAt(0);

            return res;
        }
    }

    public iSocket getSocket() {
        return xmlSocketsChannel == null ? null : xmlSocketsChannel.getSocket();
    }

    private final class CustomXmlSocketsChannel extends XmlSocketsChannel {
        public CustomXmlSocketsChannel(String ipNrOrDnsName, int port)
                throws RemoteException {
            super(ipNrOrDnsName, port);
        }

        @Override
        protected void handleServerEvent(final ServerEvent event,
                final ActionAndServerEventListener eventHandler) {
            enqueueServerEventHandler(new HandleServerEventRunnable(event, eventHandler));
        }

        private final class HandleServerEventRunnable extends SafeRunnable {
            private static final String NAME = "CustomRemoteSocketServer.HandleServerEventRunnable";

            private ServerEvent event;
            private ActionAndServerEventListener eventHandler;

            public HandleServerEventRunnable(ServerEvent event, ActionAndServerEventListener eventHandler) {
                super(NAME + "(" + event + ")");

                this.event = event;
                this.eventHandler = eventHandler;
            }

            @Override
            protected void safeRun() {
                // Holding the queue lock keeps event handling from overlapping a pause, resume or
                // clear.
                synchronized (eventsQueue) {
                    CustomXmlSocketsChannel.super.handleServerEvent(event, eventHandler);
                }
            }
        }
    }
}

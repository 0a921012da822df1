/*
 * A single factory opens TCP connections for iSocketFactory callers and wraps each one in
 * TcpSocket. TcpSocket hands out the socket's streams and closes it, logging close failures
 * instead of throwing them. onSocketUnusable logs and closes a socket that a caller reports as no
 * longer usable.
 */
package com.elvefen.common.util.network;

import com.elvefen.common.util.Log;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.Socket;

/**
 * Makes plain TCP sockets.
 */
public class CustomSocketFactory implements iSocketFactory {

    /**
     * Ten seconds in milliseconds; if the host does not answer in that time, connect throws
     * SocketTimeoutException, which is an IOException.
     */
    private static final int CONNECT_TIMEOUT = 10 * 1000;

    private static final CustomSocketFactory instance = new CustomSocketFactory();

    public static CustomSocketFactory getInstance() {
        return instance;
    }

    private CustomSocketFactory() {
    }

    public iSocket createSocket(String host, int port) throws IOException {
        Socket socket = new Socket();
        try {
            socket.connect(new InetSocketAddress(host, port), CONNECT_TIMEOUT);
            // Turns off Nagle's algorithm so small writes go out at once instead of being
            // gathered.
            socket.setTcpNoDelay(true);
        } catch (IOException e) {
            // Closes the socket before rethrowing, so a failed connect or option call leaves no
            // open handle behind.
            socket.close();
            throw e;
        }
        return new TcpSocket(socket);
    }

    /**
     * An unusable socket is closed, so nothing waits on it any more.
     */
    public void onSocketUnusable(iSocket socket) {
        Log.add("CustomSocketFactory: socket unusable");
        socket.close();
    }

    private static final class TcpSocket implements iSocket {
        private final Socket socket;

        private TcpSocket(Socket socket) {
            this.socket = socket;
        }

        public InputStream getInputStream() throws IOException {
            return socket.getInputStream();
        }

        public OutputStream getOutputStream() throws IOException {
            return socket.getOutputStream();
        }

        /**
         * Swallows the close error, so callers such as onSocketUnusable need no try block.
         */
        public void close() {
            try {
                socket.close();
            } catch (IOException e) {
                Log.add("CustomSocketFactory: close failed", e);
            }
        }
    }
}

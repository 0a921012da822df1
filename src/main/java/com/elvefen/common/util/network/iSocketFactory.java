package com.elvefen.common.util.network;

import java.io.IOException;

public interface iSocketFactory {

    iSocket createSocket(String host, int port) throws IOException;

    /**
     * Tells the factory that the socket failed before any exchange succeeded on it.
     */
    void onSocketUnusable(iSocket socket);
}

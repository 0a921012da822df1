package com.elvefen.common.util.network;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * A connected stream socket.
 */
public interface iSocket {

    InputStream getInputStream() throws IOException;

    OutputStream getOutputStream() throws IOException;

    /**
     * Closing twice is harmless.
     */
    void close();
}

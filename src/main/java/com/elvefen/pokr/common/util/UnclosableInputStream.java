package com.elvefen.pokr.common.util;

import java.io.FilterInputStream;
import java.io.InputStream;

/**
 * Passes everything to the wrapped stream except close(), so a reader on top of it can be closed
 * while the stream (e.g. a socket's) stays open.
 */
public class UnclosableInputStream extends FilterInputStream {

    public UnclosableInputStream(InputStream in) {
        super(in);
    }

    @Override
    public void close() {
    }
}

package com.elvefen.pokr.common.util;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.UnsupportedEncodingException;

/**
 * Reader that treats the delimiter char as end of stream.
 */
public class CharDelimitedInputStreamReader extends InputStreamReader {
    /**
     * Chars are pulled one at a time, and the decoder gets one byte a read with none reported
     * ready, so reading stops exactly at the delimiter and the next message stays in the stream.
     */
    private char[] buf = new char[1];
    private char delimiter;

    public CharDelimitedInputStreamReader(char delimiter, InputStream in, String charsetName)
            throws UnsupportedEncodingException {
        super(new UnclosableInputStream(in) {
            @Override
            public int read(byte[] b, int off, int len) throws IOException {
                return super.read(b, off, Math.min(len, 1));
            }

            @Override
            public int available() {
                return 0;
            }
        }, charsetName);
        this.delimiter = delimiter;
    }

    /**
     * The delimiter is consumed but never stored. A call returns -1 only when the delimiter or end
     * of stream is the first char it reads. Otherwise it returns the count read before it.
     */
    @Override
    public synchronized int read(char[] cbuf, int off, int len)
            throws IOException {
        int readCounter = 0;
        int i = 0;
        // Any valid char value works here; it only lets the loop start.
        int sym = 1;
        while (i < len && isValidChar(sym)) {
            if (super.read(buf, 0, 1) > 0) {
                sym = buf[0];
            } else {
                sym = -1;
            }
            if (!isValidChar(sym) && readCounter == 0) {
                readCounter = -1;
                break;
            }
            if (isValidChar(sym)) {
                cbuf[off + readCounter++] = (char) sym;
            }
            i++;
        }
        return readCounter;
    }

    private boolean isValidChar(int c) {
        return c > -1 && c != delimiter;
    }

    /**
     * The delimiter and end of stream both report -1.
     */
    @Override
    public synchronized int read() throws IOException {
        int result = super.read();
        if (!isValidChar(result)) {
            result = -1;
        }
        return result;
    }

    /**
     * Delegates so that the same delimiter rule applies.
     */
    @Override
    public synchronized int read(char[] cbuf) throws IOException {
        return read(cbuf, 0, cbuf.length);
    }

}

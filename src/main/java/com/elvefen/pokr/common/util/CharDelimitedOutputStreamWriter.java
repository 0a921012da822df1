package com.elvefen.pokr.common.util;

import java.io.IOException;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.io.UnsupportedEncodingException;

public class CharDelimitedOutputStreamWriter extends OutputStreamWriter {
    private char delimiter;

    /**
     * Closing writes the delimiter, sends the message and leaves the stream open for the next one.
     */
    @Override
    public void close() throws IOException {
        this.write(delimiter);
        this.flush();
    }

    public CharDelimitedOutputStreamWriter(char delimiter, OutputStream out,
            String charsetName) throws UnsupportedEncodingException {
        super(out, charsetName);
        this.delimiter = delimiter;
    }

    /**
     * The only way to actually close the underlying stream.
     */
    public void realClose() throws IOException {
        super.close();
    }
}

package com.elvefen.pokr.common.util;

import static org.junit.Assert.assertEquals;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.InputStream;

import org.evbelor.client.xml.sockets.XmlSocketsChannel;
import org.junit.Test;

/**
 * The framing of every message between client and server.
 */
public class CharDelimitedStreamsTest {

	/** close() sends each message at once; a reader made for one message leaves the next in the stream. */
	@Test
	public void closeSendsTheMessageAndAReaderReadsOnlyItsOwn() throws Exception {
		ByteArrayOutputStream sent = new ByteArrayOutputStream();
		CharDelimitedOutputStreamWriter out = XmlSocketsChannel.newWriter(sent);
		out.write("<message a=\"\u00e9\"/>");
		out.close();
		assertEquals("<message a=\"\u00e9\"/>\u0000", sent.toString("UTF-8"));
		out.write("<message b=\"2\"/>");
		out.close();

		InputStream in = new ByteArrayInputStream(sent.toByteArray());
		assertEquals("<message a=\"\u00e9\"/>", XmlSocketsChannel.readText(XmlSocketsChannel.newReader(in)));
		assertEquals("<message b=\"2\"/>", XmlSocketsChannel.readText(XmlSocketsChannel.newReader(in)));
	}
}

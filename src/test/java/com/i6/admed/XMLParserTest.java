/*
 * Checks XMLParser against a local HttpServer: getXmlFromUrl fetches a served plist that
 * getDomElement parses, a path that is not served gives null, a failed download passed on to
 * getDomElement throws NullPointerException, and malformed text parses to null.
 */
package com.i6.admed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import com.sun.net.httpserver.HttpServer;

import java.io.OutputStream;
import java.net.InetSocketAddress;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * The download and the parse that initAdNetworksWithKey's two fallbacks rest on.
 */
@RunWith(RobolectricTestRunner.class)
public class XMLParserTest {
	private final XMLParser parser = new XMLParser();

	@Test
	public void downloadsAndParsesTheNetworkList() throws Exception {
		// Port 0 lets the system pick a free port, which is read back through getAddress.
		HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		server.createContext("/7/play/com.game", exchange -> {
			byte[] body = "<plist><dict><key>network</key><string>Admob</string></dict></plist>".getBytes("UTF-8");
			// The declared length is the exact body size, and closing the stream ends the
			// response.
			exchange.sendResponseHeaders(200, body.length);
			try (OutputStream out = exchange.getResponseBody()) {
				out.write(body);
			}
		});
		server.start();
		try {
			String base = "http://127.0.0.1:" + server.getAddress().getPort();
			String xml = parser.getXmlFromUrl(base + "/7/play/com.game");
			assertEquals("Admob", parser.getDomElement(xml).getElementsByTagName("string").item(0).getTextContent());
			// No context matches this path, so the server answers 404.
			assertNull(parser.getXmlFromUrl(base + "/8/play/com.game"));
		} finally {
			server.stop(0);
		}
	}

	@Test(expected = NullPointerException.class)
	public void aFailedDownloadEndsAsNullPointerExceptionInTheParse() {
		parser.getDomElement(parser.getXmlFromUrl("http://127.0.0.1:1/list"));
	}

	@Test
	public void textThatDoesNotParseGivesNoDocument() {
		assertNull(parser.getDomElement("<plist><dict>"));
	}
}

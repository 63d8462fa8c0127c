package com.i6.admed;

import android.util.Log;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.io.StringReader;
import java.net.HttpURLConnection;
import java.net.URL;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Document;
import org.xml.sax.InputSource;

/**
 * Downloads the network list and parses it into a DOM document.
 */
public class XMLParser {

	/**
	 * Returns the body at url, or null when the download fails for any reason.
	 */
	public String getXmlFromUrl(String url) {
		try {
			HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
			try {
				BufferedReader reader = new BufferedReader(new InputStreamReader(connection.getInputStream(), "UTF-8"));
				StringBuilder out = new StringBuilder();
				String line;
				while ((line = reader.readLine()) != null) {
					// Every line, the last included, ends with "\n", so CRLF bodies come back with
					// plain "\n" endings.
					out.append(line).append("\n");
				}
				reader.close();
				return out.toString();
			} finally {
				// Runs on both paths, so the connection is dropped even when reading throws.
				connection.disconnect();
			}
		} catch (Exception e) {
			Log.d("Test List: ", "getXmlFromUrl failed: " + e);
			return null;
		}
	}

	/**
	 * Parses xml; a null text throws NullPointerException, text that does not parse gives null.
	 */
	public Document getDomElement(String xml) {
		// A failed download yields null. It is thrown here so that case is kept apart from a body
		// that does not parse, which returns null.
		if (xml == null) {
			throw new NullPointerException("no xml");
		}
		try {
			// A new factory with default settings is made for each parse.
			DocumentBuilder builder = DocumentBuilderFactory.newInstance().newDocumentBuilder();
			return builder.parse(new InputSource(new StringReader(xml)));
		} catch (Exception e) {
			Log.d("Test List: ", "getDomElement failed: " + e.getMessage());
			return null;
		}
	}
}

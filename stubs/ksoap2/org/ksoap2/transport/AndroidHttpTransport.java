// Stand-in for the ksoap2 library, written for this project (only the members the app calls).
package org.ksoap2.transport;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;

import org.ksoap2.SoapEnvelope;
import org.xmlpull.v1.XmlPullParserException;

/** Posts a SOAP 1.1 request to the URL and hands the reply to the envelope. */
public class AndroidHttpTransport {
	/** Set by the callers; this stand-in keeps no dumps. */
	public boolean debug;
	private final String url;
	private String xmlVersionTag = "";

	public AndroidHttpTransport(String url) {
		this.url = url;
	}

	public void setXmlVersionTag(String tag) {
		xmlVersionTag = tag == null ? "" : tag;
	}

	public void call(String soapAction, SoapEnvelope envelope) throws IOException, XmlPullParserException {
		byte[] body = (xmlVersionTag + envelope.writeRequest()).getBytes(StandardCharsets.UTF_8);
		HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
		try {
			conn.setRequestMethod("POST");
			conn.setDoOutput(true);
			conn.setRequestProperty("Content-Type", "text/xml;charset=utf-8");
			conn.setRequestProperty("SOAPAction", "\"" + soapAction + "\"");
			conn.setFixedLengthStreamingMode(body.length);
			try (OutputStream out = conn.getOutputStream()) {
				out.write(body);
			}
			int status = conn.getResponseCode();
			byte[] reply = new byte[0];
			// A SOAP Fault comes with status 500, so error replies are read too.
			try (InputStream in = status >= 400 ? conn.getErrorStream() : conn.getInputStream()) {
				if (in != null) {
					reply = in.readAllBytes();
				}
			}
			if (reply.length == 0) {
				throw new IOException("HTTP " + status + " with an empty reply from " + url);
			}
			envelope.readResponse(new ByteArrayInputStream(reply));
		} finally {
			conn.disconnect();
		}
	}
}

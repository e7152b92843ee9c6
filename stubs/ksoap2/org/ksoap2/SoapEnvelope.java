// Stand-in for the ksoap2 library, written for this project (only the members the app calls).
package org.ksoap2;

import java.io.IOException;
import java.io.InputStream;

import org.xmlpull.v1.XmlPullParserException;

/** A SOAP envelope: what the transport sends and where it puts the reply. */
public abstract class SoapEnvelope {
	/** SOAP 1.1, the only version this stand-in speaks. */
	public static final int VER11 = 110;

	/** Used by the transport: the request's Envelope element as XML text (no XML declaration). */
	public abstract String writeRequest();

	/** Used by the transport: reads the reply's Envelope so the response can be asked for. */
	public abstract void readResponse(InputStream in) throws IOException, XmlPullParserException;
}

// Stand-in for the ksoap2 library, written for this project (only the members the app calls).
package org.ksoap2.serialization;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.Vector;

import org.ksoap2.SoapEnvelope;
import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;
import org.xmlpull.v1.XmlPullParserFactory;

/**
 * Writes the output SoapObject as a SOAP 1.1 request and maps the reply: the Body's first
 * element is the response (or a Fault); its child elements are the results.
 */
public class SoapSerializationEnvelope extends SoapEnvelope {
	private static final String ENV_NS = "http://schemas.xmlsoap.org/soap/envelope/";
	private static final String XSI_NS = "http://www.w3.org/2001/XMLSchema-instance";

	/** Kept for the callers; requests are always written the same way (properties qualified). */
	public boolean dotNet;
	private Object bodyOut;
	private Object response;
	private IOException fault;

	/** Only SOAP 1.1 is supported, so the version is not kept. */
	public SoapSerializationEnvelope(int version) {
	}

	public void setOutputSoapObject(Object soapObject) {
		bodyOut = soapObject;
	}

	/** null for no result, the single result, or a Vector of several; throws for a SOAP Fault. */
	public Object getResponse() throws IOException {
		if (fault != null) {
			// A plain IOException carrying the faultstring in this stub, unlike ksoap2, which
			// throws a SoapFault (an IOException subclass).
			throw fault;
		}
		return response;
	}

	@Override
	public String writeRequest() {
		SoapObject out = (SoapObject) bodyOut;
		StringBuilder sb = new StringBuilder();
		sb.append("<soapenv:Envelope xmlns:soapenv=\"").append(ENV_NS).append("\"><soapenv:Body>");
		sb.append('<').append(out.name);
		if (out.namespace != null) {
			sb.append(" xmlns=\"").append(escape(out.namespace)).append('"');
		}
		sb.append('>');
		for (int i = 0; i < out.keys.size(); i++) {
			Object value = out.values.get(i);
			String key = out.keys.get(i);
			sb.append('<').append(key).append('>').append(value == null ? "" : escape(value.toString()))
					.append("</").append(key).append('>');
		}
		sb.append("</").append(out.name).append("></soapenv:Body></soapenv:Envelope>");
		return sb.toString();
	}

	@Override
	public void readResponse(InputStream in) throws IOException, XmlPullParserException {
		response = null;
		fault = null;
		XmlPullParserFactory factory = XmlPullParserFactory.newInstance();
		factory.setNamespaceAware(true);
		XmlPullParser p = factory.newPullParser();
		p.setInput(in, null);
		int event;
		while ((event = p.next()) != XmlPullParser.END_DOCUMENT) {
			if (event == XmlPullParser.START_TAG && p.getDepth() == 2 && "Body".equals(p.getName())) {
				break;
			}
		}
		if (event == XmlPullParser.END_DOCUMENT) {
			throw new XmlPullParserException("No SOAP Body in the reply");
		}
		if (nextChild(p) == XmlPullParser.END_TAG) {
			return; // empty Body
		}
		if ("Fault".equals(p.getName())) {
			Object value = readValue(p);
			Object text = value;
			if (value instanceof SoapObject) {
				SoapObject f = (SoapObject) value;
				int i = f.keys.indexOf("faultstring");
				text = i >= 0 ? f.values.get(i) : f;
			}
			fault = new IOException(String.valueOf(text));
			return;
		}
		List<Object> results = new ArrayList<>();
		while (nextChild(p) == XmlPullParser.START_TAG) {
			results.add(readValue(p));
		}
		if (results.size() == 1) {
			response = results.get(0);
		} else if (results.size() > 1) {
			response = new Vector<>(results);
		}
	}

	/** Moves to the next start tag or to the end tag of the current element. */
	private static int nextChild(XmlPullParser p) throws IOException, XmlPullParserException {
		int event;
		do {
			event = p.next();
		} while (event != XmlPullParser.START_TAG && event != XmlPullParser.END_TAG
				&& event != XmlPullParser.END_DOCUMENT);
		return event;
	}

	/**
	 * Reads the element at the current start tag up to its end tag: with child elements, an
	 * anyType SoapObject of them (local names, in order); with text or an xsi:type of a string
	 * type, its text; otherwise an empty anyType SoapObject. Other attributes are ignored.
	 */
	private static Object readValue(XmlPullParser p) throws IOException, XmlPullParserException {
		String type = p.getAttributeValue(XSI_NS, "type");
		SoapObject children = new SoapObject(null, "anyType");
		StringBuilder text = new StringBuilder();
		int event;
		while ((event = p.next()) != XmlPullParser.END_TAG) {
			if (event == XmlPullParser.START_TAG) {
				children.addProperty(p.getName(), readValue(p));
			} else if (event == XmlPullParser.TEXT) {
				text.append(p.getText());
			}
		}
		if (!children.keys.isEmpty()) {
			return children;
		}
		boolean stringType = type != null && type.substring(type.indexOf(':') + 1).equals("string");
		if (stringType || !text.toString().isBlank()) {
			return text.toString();
		}
		return children;
	}

	private static String escape(String s) {
		return s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;");
	}
}

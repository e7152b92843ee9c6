// Stand-in for the ksoap2 library, written for this project (only the members the app calls).
package org.ksoap2.serialization;

import java.util.ArrayList;
import java.util.List;

/** A named element with ordered properties; names may repeat (several rows of the same name). */
public class SoapObject {
	final String namespace;
	final String name;
	final List<String> keys = new ArrayList<>();
	final List<Object> values = new ArrayList<>();

	public SoapObject(String namespace, String name) {
		this.namespace = namespace;
		this.name = name;
	}

	public SoapObject addProperty(String name, Object value) {
		keys.add(name);
		values.add(value);
		return this;
	}

	/** Prints as {@code name{key=value; key=value; }}; the app's screens parse this text. */
	@Override
	public String toString() {
		StringBuilder sb = new StringBuilder(name).append('{');
		for (int i = 0; i < keys.size(); i++) {
			sb.append(keys.get(i)).append('=').append(values.get(i)).append("; ");
		}
		return sb.append('}').toString();
	}
}

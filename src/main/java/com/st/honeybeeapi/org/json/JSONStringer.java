/*
 * Writes JSON into an in-memory StringWriter and exposes the text once writing is finished.
 */
package com.st.honeybeeapi.org.json;

import java.io.StringWriter;
import org.json.JSONWriter;

public class JSONStringer extends JSONWriter {
	
	public JSONStringer() {
		super(new StringWriter());
	}

	@Override
	public String toString() {
		// Mode 'd' is JSONWriter's done state. Before the top-level value is closed, this returns
		// null.
		return mode == 'd' ? writer.toString() : null;
	}
}

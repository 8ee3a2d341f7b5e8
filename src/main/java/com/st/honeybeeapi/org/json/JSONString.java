/*
 * Lets a type supply its own JSON text through toJSONString.
 */
package com.st.honeybeeapi.org.json;

public interface JSONString {
	
	public String toJSONString();
}

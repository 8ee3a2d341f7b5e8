/*
 * Maps each badge kind to its type string, "1" to "4"; get looks one up and returns null for an
 * unknown string.
 */
package com.st.honeybeeapi.util;

public enum Verify {
	blueVerify("1"), perVerify("2"), daren("3"), other("4");

	public String type;

	Verify(String type) {
		this.type = type;
	}

	public String getType() {
		return this.type;
	}

	public static Verify get(String type) {
		for (final Verify status : Verify.values()) {
			if (status.getType().equals(type)) {
				return status;
			}
		}
		return null;
	}
}

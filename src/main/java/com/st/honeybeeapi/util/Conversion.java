/*
 * Both public methods run one shared loop, decode, which copies characters into a StringBuilder
 * and treats each backslash as the start of an escape. The flag only decides whether r, n and t
 * become control characters.
 */
package com.st.honeybeeapi.util;

/**
 * Decodes the escaped HTML that Weibo pages and aj/ answers carry inside their JSON strings.
 */
public class Conversion {

	/**
	 * "\\uXXXX" becomes its character, and every other escape loses its backslash, so "\\/" gives
	 * "/" and "\\n" gives the letter n.
	 */
	public static String fromEncodedUnicode(char[] in, int off, int len) {
		return decode(in, off, len, false);
	}

	/**
	 * Like fromEncodedUnicode, but "\\r", "\\n" and "\\t" give a real CR, LF and tab.
	 */
	public static String fromEncodedUnicodeRN(char[] in, int off, int len) {
		return decode(in, off, len, true);
	}

	private static String decode(char[] in, int off, int len, boolean controls) {
		StringBuilder out = new StringBuilder(len);
		int end = off + len;
		for (int i = off; i < end; i++) {
			char c = in[i];
			// A backslash that is the last character has nothing to escape, so it is copied as is.
			if (c != '\\' || i + 1 >= end) {
				out.append(c);
				continue;
			}
			c = in[++i];
			if (c == 'u' && i + 4 < end && isHex(in, i + 1)) {
				out.append((char) Integer.parseInt(new String(in, i + 1, 4), 16));
				i += 4;
			} else if (controls && c == 'r') {
				out.append('\r');
			} else if (controls && c == 'n') {
				out.append('\n');
			} else if (controls && c == 't') {
				out.append('\t');
			} else {
				out.append(c);
			}
		}
		return out.toString();
	}

	private static boolean isHex(char[] in, int from) {
		for (int i = from; i < from + 4; i++) {
			if (Character.digit(in[i], 16) < 0) {
				return false;
			}
		}
		return true;
	}
}

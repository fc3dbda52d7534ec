/*
 * Stand-in for it.sauronsoftware.base64.Base64 (javabase64), which no package registry serves:
 * only the member the app calls (AsyncRequestTask's upload header), handed on to java.util.Base64.
 */
package it.sauronsoftware.base64;

import java.nio.charset.Charset;

public class Base64 {

	/** The Base64 text of the string's bytes in the given charset. */
	public static String encode(String string, String charset) {
		return java.util.Base64.getEncoder().encodeToString(string.getBytes(Charset.forName(charset)));
	}
}

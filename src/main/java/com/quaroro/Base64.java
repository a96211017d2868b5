package com.quaroro;

/**
 * Standard Base64 (RFC 4648 alphabet, "=" padding) for the callers that predate android.util.Base64.
 * decode throws IllegalArgumentException on input that is not Base64; DecryptData relies on that.
 */
public class Base64 {

	private static final char[] ALPHABET = "ABCDEFGHIJKLMNOPQRSTUVWXYZabcdefghijklmnopqrstuvwxyz0123456789+/".toCharArray();

	public Base64() {
	}

	public static String base64Encode(byte[] data) {
		StringBuilder out = new StringBuilder((data.length + 2) / 3 * 4);
		for (int i = 0; i < data.length; i += 3) {
			int n = (data[i] & 0xff) << 16;
			if (i + 1 < data.length) n |= (data[i + 1] & 0xff) << 8;
			if (i + 2 < data.length) n |= data[i + 2] & 0xff;
			out.append(ALPHABET[(n >> 18) & 63]).append(ALPHABET[(n >> 12) & 63]);
			out.append(i + 1 < data.length ? ALPHABET[(n >> 6) & 63] : '=');
			out.append(i + 2 < data.length ? ALPHABET[n & 63] : '=');
		}
		return out.toString();
	}

	/** Decodes Base64 text; white space is skipped, anything else outside the alphabet throws. */
	public static byte[] decode(char[] text) {
		java.io.ByteArrayOutputStream out = new java.io.ByteArrayOutputStream();
		int bits = 0, count = 0, padding = 0;
		for (char c : text) {
			if (Character.isWhitespace(c)) continue;
			int v;
			if (c == '=') {
				padding++;
				continue;
			} else if (padding > 0) {
				throw new IllegalArgumentException("data after padding");
			} else if (c >= 'A' && c <= 'Z') v = c - 'A';
			else if (c >= 'a' && c <= 'z') v = c - 'a' + 26;
			else if (c >= '0' && c <= '9') v = c - '0' + 52;
			else if (c == '+') v = 62;
			else if (c == '/') v = 63;
			else throw new IllegalArgumentException("not Base64: " + c);
			bits = (bits << 6) | v;
			if (++count % 4 == 0) {
				out.write(bits >> 16);
				out.write(bits >> 8);
				out.write(bits);
				bits = 0;
			}
		}
		int rest = count % 4;
		if (rest == 1 || padding > 2 || (padding > 0 && (rest + padding) % 4 != 0)) {
			throw new IllegalArgumentException("bad Base64 length");
		}
		if (rest == 2) {
			out.write(bits >> 4);
		} else if (rest == 3) {
			out.write(bits >> 10);
			out.write(bits >> 2);
		}
		return out.toByteArray();
	}
}

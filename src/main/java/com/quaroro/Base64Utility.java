package com.quaroro;

/** The callers' fallback beside android.util.Base64, with its two signatures; it hands the work on. */
public class Base64Utility {

	public static String encodeToString(byte[] input, int flags) {
		return android.util.Base64.encodeToString(input, flags);
	}

	public static byte[] decode(String str, int flags) {
		return android.util.Base64.decode(str, flags);
	}
}

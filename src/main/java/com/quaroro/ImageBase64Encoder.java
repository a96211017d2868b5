package com.quaroro;

/** Base64 text of image bytes for the upload requests. */
public class ImageBase64Encoder {

	public static String encodeBytes(byte[] source) {
		return Base64.base64Encode(source);
	}
}

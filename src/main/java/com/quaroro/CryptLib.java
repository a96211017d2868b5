package com.quaroro;

/**
 * Stand-in for the cipher behind AllMethods.enae and enaed, which is not part of this source.
 * Both calls refuse, so enae and enaed return their input as their own catch does.
 */
public class CryptLib {

	public String decrypt(String text, String key, String iv) throws Exception {
		throw new UnsupportedOperationException("the cipher is not part of this source");
	}

	public String encrypt(String text, String key, String iv) throws Exception {
		throw new UnsupportedOperationException("the cipher is not part of this source");
	}
}

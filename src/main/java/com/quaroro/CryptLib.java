package com.quaroro;

/**
 * Stand-in for the cipher behind AllMethods.enae and enaed, which is not part of this source.
 * Both calls refuse, so enae and enaed return their input as their own catch does.
 */
public class CryptLib {

	public String decrypt(String text, String key, String iv) throws Exception {
		throw refusal();
	}

	public String encrypt(String text, String key, String iv) throws Exception {
		throw refusal();
	}

	/** The refusal carries no stack: the callers print it on every hidden-string lookup. */
	private static Exception refusal() {
		return new UnsupportedOperationException("the cipher is not part of this source") {
			@Override
			public synchronized Throwable fillInStackTrace() {
				return this;
			}
		};
	}
}

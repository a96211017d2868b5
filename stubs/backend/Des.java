package backend;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.Arrays;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

/**
 * Part of the stand-in for the app's HTTP backend, which can't be had (see BackendServer). The
 * server side of the app's AllMethods.EncryptData/DecryptData: DES/CBC with a zero IV and PKCS#7
 * padding, under a key derived by PKCS#12 PBE (SHA-1, salt "SALT_PLACEHOLDER", one iteration,
 * 64 bits), Base64 outside. Written with the JDK alone.
 */
final class Des {

	private static final byte[] SALT = "SALT_PLACEHOLDER".getBytes(StandardCharsets.US_ASCII);

	private Des() {
	}

	static String encrypt(String text, String password) {
		try {
			return java.util.Base64.getEncoder().encodeToString(cipher(Cipher.ENCRYPT_MODE, password)
					.doFinal(text.getBytes(StandardCharsets.UTF_8)));
		} catch (Exception e) {
			throw new IllegalStateException(e);
		}
	}

	/** Returns the plain text, or null when the text is not Base64 or not enciphered under this key. */
	static String decrypt(String base64, String password) {
		try {
			byte[] data = java.util.Base64.getMimeDecoder().decode(base64);
			String plain = new String(cipher(Cipher.DECRYPT_MODE, password).doFinal(data), StandardCharsets.UTF_8);
			return plain.replace('\u0000', ' ').trim();
		} catch (Exception e) {
			return null;
		}
	}

	private static Cipher cipher(int mode, String password) throws Exception {
		Cipher cipher = Cipher.getInstance("DES/CBC/PKCS5Padding");
		cipher.init(mode, new SecretKeySpec(deriveKey(password), "DES"), new IvParameterSpec(new byte[8]));
		return cipher;
	}

	/** RFC 7292 appendix B.2 with ID 1 (key material), SHA-1, one iteration, 8 bytes. */
	static byte[] deriveKey(String password) throws Exception {
		int v = 64;
		byte[] pass = passwordBytes(password);
		byte[] d = new byte[v];
		Arrays.fill(d, (byte) 1);
		byte[] s = repeat(SALT, v * ((SALT.length + v - 1) / v));
		byte[] p = pass.length == 0 ? new byte[0] : repeat(pass, v * ((pass.length + v - 1) / v));
		MessageDigest sha1 = MessageDigest.getInstance("SHA-1");
		sha1.update(d);
		sha1.update(s);
		sha1.update(p);
		byte[] key = Arrays.copyOf(sha1.digest(), 8);
		for (int i = 0; i < key.length; i++) {
			int b = key[i] & 0xfe;
			key[i] = (byte) (b | (Integer.bitCount(b) % 2 == 0 ? 1 : 0));
		}
		return key;
	}

	/** UTF-16BE and two zero bytes; an empty password gives no bytes at all. */
	private static byte[] passwordBytes(String password) {
		if (password.isEmpty()) {
			return new byte[0];
		}
		byte[] utf16 = password.getBytes(StandardCharsets.UTF_16BE);
		return Arrays.copyOf(utf16, utf16.length + 2);
	}

	private static byte[] repeat(byte[] source, int length) {
		byte[] out = new byte[length];
		for (int i = 0; i < length; i++) {
			out[i] = source[i % source.length];
		}
		return out;
	}
}

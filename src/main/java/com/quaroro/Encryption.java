/*
 * Encrypts and decrypts byte arrays with DES in CBC mode with block padding, using a key derived
 * from a password and the fixed salt. Each call derives its key and builds a fresh cipher, so no
 * state is shared between calls.
 */
package com.quaroro;

import org.spongycastle.crypto.BufferedBlockCipher;
import org.spongycastle.crypto.CryptoException;
import org.spongycastle.crypto.PBEParametersGenerator;
import org.spongycastle.crypto.digests.SHA1Digest;
import org.spongycastle.crypto.engines.DESEngine;
import org.spongycastle.crypto.generators.PKCS12ParametersGenerator;
import org.spongycastle.crypto.modes.CBCBlockCipher;
import org.spongycastle.crypto.paddings.PaddedBufferedBlockCipher;
import org.spongycastle.crypto.params.DESParameters;
import org.spongycastle.crypto.params.KeyParameter;

import java.util.Arrays;

/**
 * Used to encrypt and decrypt 
 * 
 */

public class Encryption {

	private byte[] salt = "SALT_PLACEHOLDER".getBytes();
	
	private DESParameters deriveKey(char [] password) {
		byte[] key;
		
		PBEParametersGenerator keyGen = new PKCS12ParametersGenerator(new SHA1Digest());
		keyGen.init(PBEParametersGenerator.PKCS12PasswordToBytes(password), salt, 1);
		// Asks the PKCS#12 generator for 64 bits, the 8-byte DES key length, from the password
		// bytes, the salt and one iteration.
		KeyParameter keyParam = (KeyParameter)keyGen.generateDerivedParameters(64);
		key = keyParam.getKey();
		
		// Sets each key byte's parity bit to odd, as DES keys require.
		DESParameters.setOddParity(key);
		return new DESParameters(key);
	}
	
	public byte[] decrypt(byte[] dataIn, char[] password) {
		DESParameters key = deriveKey(password);
		BufferedBlockCipher cipher = new PaddedBufferedBlockCipher(new CBCBlockCipher(new DESEngine()));
		cipher.init(false, key);
		byte[] dataOut = new byte[cipher.getOutputSize(dataIn.length)];
		
		int length = cipher.processBytes(dataIn, 0, dataIn.length, dataOut, 0);
		try {
			length += cipher.doFinal(dataOut, length);
		} catch (CryptoException e) {
			e.printStackTrace();
			throw new IllegalStateException("Cipher error", e);
		}
		
		// Padding removal makes the real plaintext shorter than getOutputSize, so the buffer is
		// cut to the counted length.
		return Arrays.copyOf(dataOut, length);
	}
	
	public byte[] encrypt(byte[] dataIn, char[] password) {
		DESParameters key = deriveKey(password);
		BufferedBlockCipher cipher = new PaddedBufferedBlockCipher(new CBCBlockCipher(new DESEngine()));
		cipher.init(true, key);
		byte[] dataOut = new byte[cipher.getOutputSize(dataIn.length)];
		
		int length = cipher.processBytes(dataIn, 0, dataIn.length, dataOut, 0);
		try {
			// The output buffer is returned whole; its size from getOutputSize covers the padded
			// final block.
			cipher.doFinal(dataOut, length);
		} catch (CryptoException e) {
			dataOut = (new String("Cipher error")).getBytes();
			e.printStackTrace();
		}
		
		return dataOut;
	}
	
}

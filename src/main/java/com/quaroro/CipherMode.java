package com.quaroro;

/**
 * Has exactly two constants; code that switches on it must handle both.
 */
enum CipherMode {
	ENCRYPT,
	DECRYPT;
}

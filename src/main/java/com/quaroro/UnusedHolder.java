/*
 * Package-private class with no state and only an empty no-argument constructor.
 */
package com.quaroro;

class UnusedHolder {
	UnusedHolder() {
	}
}

/*
 * Declares one callback, done(), taking no arguments and returning nothing.
 */
package com.quaroro;

public interface TaskCallback {

	void done();
}

/*
 * Abstract lookup that turns a media file name into a File; subclasses decide where.
 */
package com.quaroro;

import java.io.File;

abstract class FileResolver {
	public abstract File resolveFile(String mediaFileName);
}

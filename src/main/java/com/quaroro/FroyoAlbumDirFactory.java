package com.quaroro;

import android.os.Environment;

import java.io.File;

/**
 * Resolves an album folder inside the public pictures directory.
 */
public final class FroyoAlbumDirFactory extends FileResolver {

    @Override
    public File resolveFile(final String albumName) {

        final File imageToSaveTo = new File(android.os.Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), albumName);

        return imageToSaveTo;
    }
}

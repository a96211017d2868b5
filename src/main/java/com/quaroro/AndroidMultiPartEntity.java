/*
 * Multipart request body that reports upload progress: writeTo wraps the destination in a counting
 * stream, so each write the parent class makes while serializing the parts reaches the listener as
 * a running total. The constructors differ only in the mode, boundary and charset passed to the
 * parent.
 */
package com.quaroro;

import java.io.IOException;
import java.io.OutputStream;
import java.nio.charset.Charset;

import org.apache.http.entity.mime.HttpMultipartMode;
import org.apache.http.entity.mime.MultipartEntity;

/**
 * An extension to MultipartEntity that allows monitoring of the upload progress.
 */
public class AndroidMultiPartEntity extends MultipartEntity {

    private final AndroidMultiPartEntity$ProgressListener listener;

    public AndroidMultiPartEntity(final AndroidMultiPartEntity$ProgressListener listener) {
        super();
        this.listener = listener;
    }

    public AndroidMultiPartEntity(final HttpMultipartMode mode, final AndroidMultiPartEntity$ProgressListener listener) {
        super(mode);
        this.listener = listener;
    }

    public AndroidMultiPartEntity(HttpMultipartMode mode, final String boundary,
                                  final Charset charset, final AndroidMultiPartEntity$ProgressListener listener) {
        super(mode, boundary, charset);
        this.listener = listener;
    }

    @Override
    public void writeTo(final OutputStream outstream) throws IOException {
        // A new counting stream per call means each writeTo restarts the reported total at zero.
        super.writeTo(new AndroidMultiPartEntity$CountingOutputStream(outstream, this.listener));
    }
}

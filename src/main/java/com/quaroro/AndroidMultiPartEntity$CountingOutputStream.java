/*
 * Passes each write straight to the wrapped stream, then adds its size to a running byte count and
 * hands the new total to the listener.
 */
package com.quaroro;

import java.io.FilterOutputStream;
import java.io.IOException;
import java.io.OutputStream;

public class AndroidMultiPartEntity$CountingOutputStream extends FilterOutputStream {

    private final AndroidMultiPartEntity$ProgressListener listener;
    private long transferred;

    public AndroidMultiPartEntity$CountingOutputStream(final OutputStream out, final AndroidMultiPartEntity$ProgressListener listener) {
        super(out);
        this.listener = listener;
        this.transferred = 0;
    }

    /**
     * Counts len rather than b.length, so writing 10 bytes from a 100-byte buffer advances the
     * total by 10.
     */
    public void write(byte[] b, int off, int len) throws IOException {
        out.write(b, off, len);
        this.transferred += len;
        this.listener.transferred(this.transferred);
    }

    public void write(int b) throws IOException {
        out.write(b);
        this.transferred++;
        this.listener.transferred(this.transferred);
    }
}

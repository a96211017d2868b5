/*
 * Callback that receives the cumulative number of bytes written, not a per-write delta.
 */
package com.quaroro;

public interface AndroidMultiPartEntity$ProgressListener {
    void transferred(long num);
}

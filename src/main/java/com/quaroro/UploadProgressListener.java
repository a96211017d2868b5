/*
 * Converts bytes written by the multipart entity into a 0 to 100 percentage for ImageUploadTask.
 */
package com.quaroro;

class UploadProgressListener implements AndroidMultiPartEntity$ProgressListener {
    final ImageUploadTask task;


    UploadProgressListener(ImageUploadTask task) {
        this.task = task;

    }


    public void transferred(long num) {

        // For example, 512 of 2048 bytes gives 25; the float cast stops integer division from
        // yielding 0.
        task.updateProgress((int) ((num / (float) task.activity.uploadLength) * 100));
    }
}

/*
 * Handles the Yes choice after a failed image upload by submitting the text request without
 * images.
 */
package com.quaroro;

import android.content.DialogInterface;

class UploadSkipImagesListener implements DialogInterface.OnClickListener {
    final ImageUploadTask task;

    UploadSkipImagesListener(ImageUploadTask task) {
        this.task = task;
    }

    public void onClick(DialogInterface dialog, int whichButton) {
        // Repeats the success path of handleResponse: it sends the text, marks images as handled
        // and queues data starting with M: or :M: in pendingSubmissions.
        String requestData = task.activity.sendRequest(task.extraText, "");
        task.activity.imagesUploaded = true;
        if (requestData.startsWith("M:") || requestData.startsWith(":M:")) {
            task.activity.pendingSubmissions.addElement(requestData);
        }
        dialog.cancel();
    }
}

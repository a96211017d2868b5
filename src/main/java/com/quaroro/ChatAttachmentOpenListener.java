package com.quaroro;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.view.View;

/**
 * Opens an attachment in an external viewer chosen from its MIME type.
 */
class ChatAttachmentOpenListener implements View.OnClickListener {

    final DiscussArrayAdapter adapter;
    final String mimeType;
    final Uri uri;

    ChatAttachmentOpenListener(DiscussArrayAdapter adapter, String mimeType, Uri uri) {
        this.adapter = adapter;
        this.mimeType = mimeType;
        this.uri = uri;
    }

    @Override
    public void onClick(View v) {
        Intent intent = new Intent(Intent.ACTION_VIEW);
        if (mimeType.contains("base64image")) {
            intent.setDataAndType(uri, "image/*");
        } else if (mimeType.contains("video64")) {
            intent.setDataAndType(uri, "video/*");
        } else {
            intent.setDataAndType(uri, mimeType);
        }
        // NEW_TASK is needed because the view's context may not be an Activity.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        try {
            v.getContext().startActivity(intent);
        } catch (ActivityNotFoundException e) {
            return;
        }
		Chat.returningFromContacts=true;

    }
};

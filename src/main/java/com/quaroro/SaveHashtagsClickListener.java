/*
 * Saves the selected hashtag ids for the chosen category. It builds a SAVEHASHTAGS record from
 * Subscribe's fields, Base64-encodes and then URL-encodes it, and passes it to a
 * SubscribeResponseTask. Any exception is logged and shown as a toast.
 */
package com.quaroro;

import android.os.Build;
import android.util.Log;
import android.view.View;
import android.widget.Toast;

class SaveHashtagsClickListener implements View.OnClickListener {
    private final Subscribe subscribe;

    SaveHashtagsClickListener(Subscribe subscribe) {
        this.subscribe = subscribe;
    }

    @Override
    public void onClick(View arg0) {
        try {
            String hashtags = ""; //$NON-NLS-1$
            for (int i = 0; i < this.subscribe.selectedHashTagIds.size(); i++) {
                // Each id is prepended along with a comma, so ids 1, 2, 3 give "3,2,1," and an
                // empty selection gives an empty HASHTAGID.
                hashtags = this.subscribe.selectedHashTagIds.elementAt(i) + "," + hashtags; //$NON-NLS-1$
            }
            // CUSTOMERID repeats customerId. If no category is selected, getSelectedItem returns
            // null and toString throws into the catch below.
            String data = "SAVEHASHTAGS:" + this.subscribe.customerId + ":KEY:" + this.subscribe.key + ":IMEI:" + this.subscribe.imei + ":CUSTOMERID:" + this.subscribe.customerId + ":CATEGORY:" + this.subscribe.categorySpinner.getSelectedItem().toString() + ":HASHTAGID:" + hashtags; //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$ //$NON-NLS-4$ //$NON-NLS-5$ //$NON-NLS-6$
            data = data.trim();
            // The Base64 encoder is chosen by API level, and the result is then URL-encoded for
            // the request.
            String encodedData = Build.VERSION.SDK_INT >= 8 ? android.util.Base64.encodeToString(data.getBytes(),
                    0)
                    : Base64Utility.encodeToString(data.getBytes(), 0);
            encodedData = Subscribe.urlEncode(encodedData);
            SubscribeResponseTask responseTask  = new SubscribeResponseTask(this.subscribe);
            responseTask.execute(new String[] { encodedData });
        } catch (Exception e) {
            Log.e("SaveHashtagsClickListener", "Unable to save hashtags", e); //$NON-NLS-1$ //$NON-NLS-2$
            Toast.makeText(arg0.getContext(), "Unable to save hashtags", Toast.LENGTH_SHORT).show(); //$NON-NLS-1$
        }
    }
}

// Stand-in for the Samsung Pass SDK (SpassFingerprint), which no registry serves, with only the
// members this app calls. It stands for a device with no fingerprint sensor: no finger is ever
// registered and every identification ends as failed.
package com.samsung.android.sdk.pass;

import android.content.Context;

public class SpassFingerprint {
    public static final int STATUS_AUTHENTIFICATION_SUCCESS = 0;
    public static final int STATUS_AUTHENTIFICATION_FAILED = 16;
    public static final int STATUS_AUTHENTIFICATION_PASSWORD_SUCCESS = 100;

    public interface IdentifyListener {
        void onFinished(int eventStatus);

        void onReady();

        void onStarted();
    }

    public interface RegisterListener {
        void onFinished();
    }

    public SpassFingerprint(Context context) {
    }

    public boolean hasRegisteredFinger() {
        return false;
    }

    /** Calls the listener before returning: onStarted, then onFinished with the failed status. */
    public void startIdentifyWithDialog(Context context, IdentifyListener listener, boolean enablePassword) {
        listener.onStarted();
        listener.onFinished(STATUS_AUTHENTIFICATION_FAILED);
    }

    /** Calls onFinished before returning; no finger gets registered. */
    public void registerFinger(Context context, RegisterListener listener) {
        listener.onFinished();
    }
}

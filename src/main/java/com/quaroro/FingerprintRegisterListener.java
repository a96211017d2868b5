/*
 * Receives the SpassFingerprint registration callback; onFinished has an empty body, so completing
 * registration triggers nothing here.
 */
package com.quaroro;

import com.samsung.android.sdk.pass.SpassFingerprint;

class FingerprintRegisterListener implements SpassFingerprint.RegisterListener {
    final Elma activity;

    FingerprintRegisterListener(Elma screen) {
        this.activity = screen;
    }

    public void onFinished() {
    }
}

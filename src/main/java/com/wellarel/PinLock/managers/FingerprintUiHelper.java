package com.wellarel.PinLock.managers;

import android.hardware.fingerprint.FingerprintManager;
import android.widget.ImageView;
import android.widget.TextView;

/**
 * Tells whether the device can read fingerprints. No fingerprint scan is ever started.
 */
public class FingerprintUiHelper {

    private final FingerprintManager mFingerprintManager;

    private FingerprintUiHelper(FingerprintManager fingerprintManager) {
        mFingerprintManager = fingerprintManager;
    }

    // Hardware detected and at least one fingerprint enrolled
    public boolean isFingerprintAuthAvailable() {
        return mFingerprintManager.isHardwareDetected() && mFingerprintManager.hasEnrolledFingerprints();
    }

    public void stopListening() {
        // Nothing listens, so there is nothing to stop
    }

    public static class FingerprintUiHelperBuilder {

        private final FingerprintManager mFingerprintManager;

        public FingerprintUiHelperBuilder(FingerprintManager fingerprintManager) {
            mFingerprintManager = fingerprintManager;
        }

        public FingerprintUiHelper build(ImageView icon, TextView errorTextView, Callback callback) {
            return new FingerprintUiHelper(mFingerprintManager);
        }
    }

    public interface Callback {

        void onAuthenticated();

        void onError();
    }
}

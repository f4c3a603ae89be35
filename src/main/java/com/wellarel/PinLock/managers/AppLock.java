package com.wellarel.PinLock.managers;

/**
 * Settings of the PIN screens: no logo, no fingerprint, and "Forgot?" only when unlocking.
 */
public class AppLock {

    // Type of the PIN screen that unlocks the app
    public static final int UNLOCK_PIN = 4;

    private boolean mPinChallengeCancelled;

    public void setPinChallengeCancelled(boolean pinChallengeCancelled) {
        mPinChallengeCancelled = pinChallengeCancelled;
    }

    // -1 means no logo
    public int getLogoId() {
        return -1;
    }

    public boolean shouldShowForgot(int type) {
        return type == UNLOCK_PIN;
    }

    public boolean isFingerprintAuthEnabled() {
        return false;
    }
}

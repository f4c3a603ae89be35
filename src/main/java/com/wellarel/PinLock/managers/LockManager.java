package com.wellarel.PinLock.managers;

import android.content.Context;

/**
 * Holds the one AppLock of the app; there is none until enableAppLock is called.
 */
public class LockManager {

    private static LockManager mInstance;
    private AppLock mAppLock;

    public static LockManager getInstance() {
        if (mInstance == null) {
            mInstance = new LockManager();
        }
        return mInstance;
    }

    public void enableAppLock(Context context, Class<? extends ChangePinAppLockActivity> activityClass) {
        mAppLock = new AppLock();
    }

    public AppLock getAppLock() {
        return mAppLock;
    }
}
